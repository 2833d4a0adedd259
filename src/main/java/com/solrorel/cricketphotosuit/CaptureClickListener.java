/*
 * Handles the capture button: it asks CameraActivity's shared preview to take a picture, then
 * makes the button unclickable so further taps do nothing.
 */
package com.solrorel.cricketphotosuit;

import android.view.View;
import android.widget.Button;

final class CaptureClickListener implements View.OnClickListener {
    final CameraActivity activity;
    private final Button button;

    CaptureClickListener(CameraActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        CameraActivity.cameraPreview.takePicture();
        button.setClickable(false);
    }
}
