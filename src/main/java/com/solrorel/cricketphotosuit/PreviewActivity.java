package com.solrorel.cricketphotosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a composed picture: the suit screen's when opened with the "suit" extra, else the camera's
 * last capture.
 */
public class PreviewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView image=new ImageView(this);
		image.setImageBitmap(getIntent().hasExtra("suit")
				? SuitMeMainActivity.getBitmap().copy(Bitmap.Config.ARGB_8888, false)
				: CameraActivity.sourceBitmap);
		setContentView(image);
	}
}
