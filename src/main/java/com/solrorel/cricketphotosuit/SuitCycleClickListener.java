/*
 * Advances CameraActivity's suitIndex to the next of 20 suits and shows the matching drawable as
 * the suitView background. PictureSaveCallback reads the same index when it composes the captured
 * photo. The suit on screen and the saved one therefore agree as long as both chains map index n
 * to R.drawable.suitn.
 */
package com.solrorel.cricketphotosuit;

import android.view.View;

final class SuitCycleClickListener implements View.OnClickListener {
    /**
     * The activity holds suitIndex and suitView, which the capture path also uses.
     */
    final CameraActivity activity;

    SuitCycleClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
    	// The counter steps from 1 to 20 and wraps after suit20 to suit1.
    	activity.suitIndex = activity.suitIndex % 20 + 1;
    	// Worked values: from 20, 20 % 20 + 1 gives 1; from 7 it gives 8. Any non-negative start
    	// lands in 1 to 20 after one click, for example 0 gives 1 and 37 gives 18.
    	if (activity.suitIndex==1)
        {
        	// A background drawable is stretched to the view's bounds, much as the capture path
        	// stretches the suit over the photo.
        	activity.suitView.setBackgroundResource(R.drawable.suit1);
        }
        else if(activity.suitIndex==2)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit2);
        }
        else if(activity.suitIndex==3)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit3);
        }
        else if(activity.suitIndex==4)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit4);
        }
        else if(activity.suitIndex==5)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit5);
        }
        else if(activity.suitIndex==6)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit6);
        }
        else if(activity.suitIndex==7)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit7);
        }
        else if(activity.suitIndex==8)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit8);
        }
        else if(activity.suitIndex==9)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit9);
        }
        else if(activity.suitIndex==10)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit10);
        }
        else if(activity.suitIndex==11)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit11);
        }
        else if(activity.suitIndex==12)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit12);
        }
        else if(activity.suitIndex==13)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit13);
        }
        else if(activity.suitIndex==14)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit14);
        }
        else if(activity.suitIndex==15)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit15);
        }
        else if(activity.suitIndex==16)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit16);
        }
        else if(activity.suitIndex==17)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit17);
        }
        else if(activity.suitIndex==18)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit18);
        }
        else if(activity.suitIndex==19)
        {
        	activity.suitView.setBackgroundResource(R.drawable.suit19);
        }
        else if(activity.suitIndex==20)
        {
        	// No else branch is reached after a click that starts from a non-negative index,
        	// because the modulo step keeps the index in 1 to 20.
        	activity.suitView.setBackgroundResource(R.drawable.suit20);
        }
    }
}
