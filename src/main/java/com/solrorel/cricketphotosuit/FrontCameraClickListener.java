/*
 * Handles a click by telling CameraActivity's shared camera preview to switch to the front-facing
 * camera.
 */
package com.solrorel.cricketphotosuit;

import android.view.View;

final class FrontCameraClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FrontCameraClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraActivity.cameraPreview.openFrontFacingCamera();
    }
}
