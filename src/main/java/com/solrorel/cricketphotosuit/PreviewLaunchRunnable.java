/*
 * Run by PictureSaveCallback's delayed Handler post; it opens PreviewActivity from that callback's
 * CameraActivity, one second after a capture is composed.
 */
package com.solrorel.cricketphotosuit;

import android.content.Intent;

final class PreviewLaunchRunnable implements Runnable
{
	final PictureSaveCallback callback;
	PreviewLaunchRunnable(PictureSaveCallback callback)
	{
	      this.callback = callback;
	}
	@Override
	public void run()
	{
	      Intent intent = new Intent(callback.activity, PreviewActivity.class);
	      callback.activity.startActivity(intent);
	      System.out.println("working handler");
	}
}
