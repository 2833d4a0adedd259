/*
 * Each click starts PreviewActivity with the "suit" extra set, so it shows SuitMeMainActivity's
 * composed bitmap rather than the camera's last capture.
 */
package com.solrorel.cricketphotosuit;

import android.content.Intent;
import android.view.View;

/**
 * Opens the preview screen with the composed suit screen.
 */
final class PreviewButtonClickListener implements View.OnClickListener {
    final SuitMeMainActivity activity;

    PreviewButtonClickListener(SuitMeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PreviewActivity.class).putExtra("suit", true));
    }
}
