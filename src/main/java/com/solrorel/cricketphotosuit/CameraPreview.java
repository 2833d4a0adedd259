package com.solrorel.cricketphotosuit;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The live camera picture of CameraActivity: opens the back camera, or the front one when asked,
 * and hands the pictures it takes to PictureSaveCallback.
 */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	private final CameraActivity activity;
	private Camera camera;
	private int cameraFacing=Camera.CameraInfo.CAMERA_FACING_BACK;

	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// This view can only be inflated in a CameraActivity; any other context throws
		// ClassCastException here.
		activity=(CameraActivity) context;
		getHolder().addCallback(this);
	}

	/**
	 * Opens the camera facing cameraFacing and starts its preview; CameraActivity.cameraInfo then
	 * describes it.
	 */
	void openCamera()
	{
		// A camera already held is released first, so switching to the front camera never holds
		// two.
		releaseCamera();
		for (int id=0; id<Camera.getNumberOfCameras(); id++)
		{
			Camera.getCameraInfo(id, CameraActivity.cameraInfo);
			if (CameraActivity.cameraInfo.facing==cameraFacing)
			{
				camera=Camera.open(id);
				startPreview();
				return;
			}
		}
	}

	void openFrontFacingCamera()
	{
		cameraFacing=Camera.CameraInfo.CAMERA_FACING_FRONT;
		openCamera();
	}

	void releaseCamera()
	{
		if (camera!=null)
		{
			camera.release();
			camera=null;
		}
	}

	void takePicture()
	{
		camera.takePicture(null, null, new PictureSaveCallback(activity, getContext()));
	}

	private void startPreview()
	{
		try
		{
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// openCamera can run before the surface exists; starting again here attaches the preview
		// once it does.
		if (camera!=null)
		{
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}
