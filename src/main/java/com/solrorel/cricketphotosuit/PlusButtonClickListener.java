package com.solrorel.cricketphotosuit;

import android.view.View;

/**
 * Each click moves to the next of the 20 suit overlays and shows it, wrapping from suit20 to suit1.
 */
final class PlusButtonClickListener implements View.OnClickListener {
    final SuitMeMainActivity activity;

    PlusButtonClickListener(SuitMeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Steps 1 to 19 up by one and 20 back to 1, e.g. 20 % 20 + 1 = 1.
        activity.suitIndex = activity.suitIndex % 20 + 1;
        activity.suitLayout.setBackgroundResource(activity.getResources()
                .getIdentifier("suit" + activity.suitIndex, "drawable", activity.getPackageName()));
    }
}
