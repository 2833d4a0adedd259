package com.solrorel.cricketphotosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

/**
 * Shows the live camera picture under a suit overlay, with buttons to capture, switch to the front
 * camera and step to the next suit; the composed images are static so the preview screen can
 * reach them.
 */
public class CameraActivity extends Activity
{
	static CameraPreview cameraPreview;
	static int orientation, rotation;
	/**
	 * CameraPreview.openCamera overwrites this while it scans the cameras. After an open it
	 * describes the opened camera; when none faces the wanted way it holds the last camera
	 * scanned.
	 */
	static Camera.CameraInfo cameraInfo=new Camera.CameraInfo();
	static int screenWidth, screenHeight;
	static Bitmap cachedBitmap, sourceBitmap, scaledBitmap, croppedBitmap;
	// the suit shown, 1 to 20
	int suitIndex=1;
	View suitView;
	String savedPath;
	Bitmap photo;
	Button captureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		// PictureSaveCallback turns the picture upright by the orientation (portrait or
		// landscape) and the display's rotation (0 or 90 degrees)
		orientation = getResources().getConfiguration().orientation;
		// getRotation gives a Surface.ROTATION_ constant from 0 to 3, not a number of degrees.
		rotation = getWindowManager().getDefaultDisplay().getRotation();

		cameraPreview=(CameraPreview) findViewById(R.id.camerapreview);
		suitView=findViewById(R.id.suitview);
		captureButton=(Button) findViewById(R.id.capturebutton);
		captureButton.setOnClickListener(new CaptureClickListener(this, captureButton));
		findViewById(R.id.frontcamerabutton).setOnClickListener(new FrontCameraClickListener(this));
		findViewById(R.id.nextsuitbutton).setOnClickListener(new SuitCycleClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// back from the preview screen: live preview again, ready for a new capture
		cameraPreview.setVisibility(View.VISIBLE);
		captureButton.setClickable(true);
		// The facing lives in CameraPreview, so after a pause the front camera is reopened if it
		// was chosen.
		cameraPreview.openCamera();
	}

	@Override
	protected void onPause()
	{
		// Releasing here lets other apps open the camera while this screen is hidden.
		cameraPreview.releaseCamera();
		super.onPause();
	}
}
