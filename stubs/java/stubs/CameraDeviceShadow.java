/*
 * Stand-in for the camera device, not app code: a Robolectric shadow of android.hardware.Camera
 * with a back camera (id 0) and a front camera (id 1), whose takePicture hands the JPEG callback
 * the bytes of the picture file named by the system property camera.picture. The rest is
 * Robolectric's own camera shadow. robolectric.properties installs it for the tests and the start.
 */
package stubs;

import android.hardware.Camera;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraDeviceShadow extends ShadowCamera {
    @RealObject private Camera camera;

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int id, Camera.CameraInfo info) {
        info.facing = id;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        try {
            // Calls only jpeg, and at once; Android calls all given callbacks later.
            jpeg.onPictureTaken(Files.readAllBytes(Paths.get(System.getProperty("camera.picture"))), camera);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
