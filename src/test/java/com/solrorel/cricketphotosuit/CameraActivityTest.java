/*
 * Robolectric tests of the camera screen: capturing, the name and content of the saved picture,
 * the preview it opens a second later, cycling suits and switching to the front camera. Before
 * each test camera.picture names a fresh blue JPEG, whose bytes the camera's takePicture hands
 * back as the capture, and the activity is set up. Between captures the tests pause and resume the
 * controller, since onResume makes the preview visible and the capture button clickable again.
 */
package com.solrorel.cricketphotosuit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;

    /** Writes a blue photo as a JPEG file. */
    static File bluePhoto() throws Exception {
        // A 640 by 480 solid blue photo at JPEG quality 95, so decoded pixels stay close enough to
        // blue for assertBlue.
        File file = File.createTempFile("photo", ".jpg");
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static void assertBlue(int pixel) {
        // Thresholds rather than exact equality, because JPEG compression shifts the colour
        // slightly.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50);
    }

    @Before
    public void openCamera() throws Exception {
        // The camera's takePicture reads this property at every capture and passes that file's
        // bytes as the JPEG data.
        System.setProperty("camera.picture", bluePhoto().getPath());
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        camera = controller.get();
    }

    private void click(int id) {
        camera.findViewById(id).performClick();
    }

    /** Captures, and checks that the saved picture and, a second later, the preview show the suit over the photo. */
    private void captureShows(int suit) {
        assertEquals(View.VISIBLE, CameraActivity.cameraPreview.getVisibility());
        assertTrue(camera.captureButton.isClickable());
        // Formatting the time just before and just after the click brackets the timestamped name.
        // before has no .jpg, so it is a prefix of a name from the same second and the strict
        // comparison still holds; after ends in .jpg, so it may equal the name.
        String before = "Picture_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        click(R.id.capturebutton);
        File saved = new File(camera.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SuitMe"), saved.getParentFile());
        String after = "Picture_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        assertTrue(saved.getName(), before.compareTo(saved.getName()) < 0 && saved.getName().compareTo(after) <= 0);
        Bitmap picture = BitmapFactory.decodeFile(camera.savedPath);
        // Pixel (60, 150) of the suit drawable stands for the suit's colour; it must show at the
        // composed picture's bottom centre, 3 pixels up, while the top centre still shows the blue
        // photo.
        int suitColour = BitmapFactory.decodeResource(camera.getResources(), suit).getPixel(60, 150);
        assertEquals(suitColour, picture.getPixel(picture.getWidth() / 2, picture.getHeight() - 3));
        assertBlue(picture.getPixel(picture.getWidth() / 2, 3));

        assertNull(shadowOf(camera).getNextStartedActivity());
        // The preview is not started at once; it appears only after the main looper has run a
        // second of delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        ViewGroup content = preview.findViewById(android.R.id.content);
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(picture));
    }

    @Test
    public void captureComposesTheSuitOverThePhotoAndPreviewsIt() {
        captureShows(R.drawable.suit1);
        // Reopens the camera and makes the capture button clickable for the second capture; then
        // 19 clicks move the suit from 1 to 20.
        controller.pause().resume();
        for (int i = 1; i < 20; i++) {
            click(R.id.nextsuitbutton);
        }
        captureShows(R.drawable.suit20);
    }

    /** A picture that cannot be decoded, or a rotation with no branch, keeps the raw file and writes no earlier composition. */
    @Test
    public void captureThatCannotBeComposedKeepsTheRawPicture() throws Exception {
        // A first good capture leaves a composition behind, so the checks below show that failing
        // captures do not write it again.
        click(R.id.capturebutton);
        File notAPhoto = File.createTempFile("photo", ".jpg");
        Files.write(notAPhoto.toPath(), new byte[] {1, 2, 3});
        System.setProperty("camera.picture", notAPhoto.getPath());
        controller.pause().resume();
        click(R.id.capturebutton);
        // The three undecodable bytes are saved just as they came.
        assertEquals(3, new File(camera.savedPath).length());

        File photo = bluePhoto();
        System.setProperty("camera.picture", photo.getPath());
        CameraActivity.orientation = Configuration.ORIENTATION_LANDSCAPE;
        CameraActivity.rotation = Surface.ROTATION_270;
        controller.pause().resume();
        click(R.id.capturebutton);
        // The saved file equals the photo byte for byte, so this orientation and rotation wrote it
        // without composing.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(camera.savedPath).toPath()));
    }

    @Test
    public void nextSuitWrapsAfterSuit20() {
        // Twenty clicks from suit 1 go 1 to 20 in nineteen, then wrap back to 1 on the twentieth.
        for (int i = 0; i < 20; i++) {
            click(R.id.nextsuitbutton);
        }
        assertEquals(1, camera.suitIndex);
        assertEquals(R.drawable.suit1, shadowOf(camera.suitView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void frontCameraTakesTheNextCapture() {
        // The camera device's getCameraInfo sets facing to the id, so only id 1 matches
        // CAMERA_FACING_FRONT and is opened.
        click(R.id.frontcamerabutton);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraActivity.cameraInfo.facing);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        captureShows(R.drawable.suit1);
    }
}
