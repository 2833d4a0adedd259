/*
 * Robolectric tests of the suit screen, reached through the home screen's gallery flow: a blue
 * photo's file uri comes back as the pick result, and the started intent's path extra opens
 * SuitMeMainActivity. The test then drags and pinches the photo with raw touch events, steps the
 * suit overlay through all 20 and back to the first, and checks that the preview shows the suit
 * over the photo. A second test shows that a screen started without a path finishes at once.
 */
package com.solrorel.cricketphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuitMeMainActivityTest {
    /** Sends a touch event with one pointer per x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // Each x, y pair becomes one pointer whose id is its index; an odd trailing value is
        // dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0 and precision 1; the same builder serves one-finger drags and
        // two-finger pinches.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static int suitShown(SuitMeMainActivity suitScreen) {
        return shadowOf(suitScreen.suitLayout.getBackground()).getCreatedFromResId();
    }

    @Test
    public void galleryPhotoIsPlacedUnderTheSuitsAndPreviewed() throws Exception {
        File photo = CameraActivityTest.bluePhoto();
        HomePageActivity home = HomePageActivityTest.startHome();
        home.findViewById(R.id.gallerybutton).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file uri, so the path extra must come out as the photo's own file path.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(photo.getPath(), open.getStringExtra("path"));

        SuitMeMainActivity suitScreen = Robolectric.buildActivity(SuitMeMainActivity.class, open).setup().get();
        ImageView face = suitScreen.faceView;
        // The face view holds the photo at its full 640-pixel width.
        assertEquals(640, ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.suit1, suitShown(suitScreen));

        float[] before = new float[9], after = new float[9];
        face.getImageMatrix().getValues(before);
        // A one-finger drag from (100, 100) to (150, 130) must shift the matrix's translation by
        // exactly 50 and 30.
        touch(face, MotionEvent.ACTION_DOWN, 100, 100);
        touch(face, MotionEvent.ACTION_MOVE, 150, 130);
        touch(face, MotionEvent.ACTION_UP, 150, 130);
        face.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 50, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);
        touch(face, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down as pointer index 1, 100 pixels from the first; moving it to
        // 250 makes them 150 apart, so the scale must grow by 150 / 100 = 1.5.
        touch(face, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        touch(face, MotionEvent.ACTION_MOVE, 100, 100, 250, 100);
        face.getImageMatrix().getValues(before);
        assertEquals(after[Matrix.MSCALE_X] * 1.5, before[Matrix.MSCALE_X], 0.01);

        View plus = suitScreen.findViewById(R.id.plusbutton);
        // One click goes from suit1 to suit2; nineteen more go 3 to 20 and wrap to 1.
        plus.performClick();
        assertEquals(R.drawable.suit2, suitShown(suitScreen));
        for (int i = 2; i <= 20; i++) {
            plus.performClick();
        }
        assertEquals(R.drawable.suit1, suitShown(suitScreen));

        suitScreen.findViewById(R.id.previewbutton).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(suitScreen).getNextStartedActivity()).setup().get();
        ViewGroup content = preview.findViewById(android.R.id.content);
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        // The suit drawable's pixel (60, 150) must show at the composition's bottom centre, and
        // the photo's blue at the top centre, 60 pixels down.
        int suitColour = BitmapFactory.decodeResource(suitScreen.getResources(), R.drawable.suit1).getPixel(60, 150);
        assertEquals(suitColour, shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 3));
        CameraActivityTest.assertBlue(shown.getPixel(shown.getWidth() / 2, 60));
    }

    @Test
    public void screenWithNoPathCloses() {
        // Built with no intent, so there is no path extra.
        assertTrue(Robolectric.buildActivity(SuitMeMainActivity.class).setup().get().isFinishing());
    }
}
