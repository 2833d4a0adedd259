/*
 * Receives the JPEG bytes of a camera capture and writes them to a timestamped file in the SuitMe
 * folder on external storage. It then builds a composite: the photo is rotated (in portrait it is
 * first stretched to screen size), and the suit picked by activity.suitIndex is drawn over it on a
 * new ARGB_8888 bitmap. That composite is written over the same file as PNG. The composite and
 * intermediate bitmaps go into CameraActivity's static fields, and a delayed PreviewLaunchRunnable
 * opens PreviewActivity. CameraActivity's orientation, rotation, cameraInfo and screen size must
 * be set before a picture is taken.
 */
package com.solrorel.cricketphotosuit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.view.Surface;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PictureSaveCallback implements Camera.PictureCallback
{

	/**
	 * Package-visible so PreviewLaunchRunnable can start the next screen from this activity.
	 */
	final CameraActivity activity;
	private final Context context;
	   
	public PictureSaveCallback(CameraActivity activity, Context context) 
	{
	    this.activity = activity;
	    this.context=context;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera)
	{
		OutputStream outStream = null;

		// mkdirs runs only when the folder is missing. If it cannot be created, nothing is saved
		// and the callback ends without a message.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SuitMe");
		if (file.exists() || file.mkdirs()) 
		{
		        // Two shots in the same second share a name and the later one overwrites.
		        final String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		        final String name = "Picture_"+timestamp+".jpg";
		        // The same path is written again below with the composed image.
		        final String path = file.getPath()+ File.separator + name;
		        final File mLastPictureFile = new File(path);
		        try (final FileOutputStream fos = new FileOutputStream(mLastPictureFile))
		        {
		        fos.write(data);
		        // savedPath records the raw shot as soon as its bytes are written, before any
		        // composing.
		        activity.savedPath=mLastPictureFile.getAbsoluteFile().toString();
		        }
		        catch (Exception e)
		        {
		        	System.out.println("the error is this "+e);
		        	// A failed write returns here, so no composite is built.
		        	return;
				}
		        try
				{
					final Bitmap bitmap = BitmapFactory.decodeFile(mLastPictureFile.getAbsolutePath());
					// Without this reset, a bitmap left over from an earlier capture would be
					// composed when no orientation branch below matches.
					CameraActivity.cachedBitmap = null;
					// Each branch rotates by 90 degrees so the landscape sensor image becomes
					// portrait; the two portrait branches first stretch the image to
					// screen size.
					if (CameraActivity.orientation==Configuration.ORIENTATION_LANDSCAPE)
					{
							if (CameraActivity.rotation==Surface.ROTATION_0)
							{
								Matrix rotate90 = new Matrix();
								rotate90.postRotate(90);
								// With filtering on, the rotated copy is smoothed, and its sides
								// swap: a 1280x720 image becomes 720x1280.
								CameraActivity.cachedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate90, true);
							}
							else if (CameraActivity.rotation==Surface.ROTATION_90)
							{
								Matrix rotate90 = new Matrix();
								rotate90.postRotate(90);
								CameraActivity.cachedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate90, true);
							}
					}
					else if (CameraActivity.orientation==Configuration.ORIENTATION_PORTRAIT)
					{
						if (CameraActivity.cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_FRONT)
						{
							Matrix rotate90 = new Matrix();
							rotate90.postRotate(90);
							// Scaling with filter false uses nearest pixels and ignores the aspect
							// ratio. On a 720x1280 screen, a 1280x720 shot becomes 720x1280, then
							// 1280x720 after the rotation.
							final Bitmap stretchedBitmap = Bitmap.createScaledBitmap(bitmap, CameraActivity.screenWidth, CameraActivity.screenHeight, false);
							CameraActivity.cachedBitmap = Bitmap.createBitmap(stretchedBitmap, 0, 0, stretchedBitmap.getWidth(), stretchedBitmap.getHeight(), rotate90, true);
						}
						else if(CameraActivity.cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_BACK)
						{
							Matrix rotate90 = new Matrix();
							rotate90.postRotate(90);
							final Bitmap stretchedBitmap = Bitmap.createScaledBitmap(bitmap, CameraActivity.screenWidth, CameraActivity.screenHeight, false);
							CameraActivity.cachedBitmap = Bitmap.createBitmap(stretchedBitmap, 0, 0, stretchedBitmap.getWidth(), stretchedBitmap.getHeight(), rotate90, true);
						}
					}
					// The blank ARGB_8888 canvas takes the size of the rotated photo; if no branch
					// above ran, cachedBitmap is null and the catch below keeps the raw JPEG.
					CameraActivity.sourceBitmap = Bitmap.createBitmap(CameraActivity.cachedBitmap.getWidth(), CameraActivity.cachedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					
					// The overlay chosen here must match the suit shown by SuitCycleClickListener,
					// using the same suitIndex values 1 to 20.
					if (activity.suitIndex==1)
					{
						// Whatever size the suit decodes to, setBounds below stretches it over the
						// whole photo.
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit1);
					}
					else if(activity.suitIndex==2)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit2);
					}
					else if(activity.suitIndex==3)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit3);
					}
					else if(activity.suitIndex==4)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit4);
					}
					else if(activity.suitIndex==5)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit5);
					}
					else if(activity.suitIndex==6)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit6);
					}
					else if(activity.suitIndex==7)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit7);
					}
					else if(activity.suitIndex==8)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit8);
					}
					else if(activity.suitIndex==9)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit9);
					}
					else if(activity.suitIndex==10)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit10);
					}
					else if(activity.suitIndex==11)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit11);
					}
					else if(activity.suitIndex==12)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit12);
					}
					else if(activity.suitIndex==13)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit13);
					}
					else if(activity.suitIndex==14)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit14);
					}
					else if(activity.suitIndex==15)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit15);
					}
					else if(activity.suitIndex==16)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit16);
					}
					else if(activity.suitIndex==17)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit17);
					}
					else if(activity.suitIndex==18)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit18);
					}
					else if(activity.suitIndex==19)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit19);
					}
					else if(activity.suitIndex==20)
					{
						CameraActivity.scaledBitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.suit20);
					}
					// The canvas draws into sourceBitmap. An index outside 1 to 20 leaves
					// scaledBitmap as it was, either from an earlier capture or never set.
					final Canvas canvas = new Canvas(CameraActivity.sourceBitmap);
					final Drawable previewDrawable = new BitmapDrawable(CameraActivity.cachedBitmap);
			        final Drawable layoutDrawable = new BitmapDrawable(CameraActivity.scaledBitmap);
			        previewDrawable.setBounds(0, 0, CameraActivity.cachedBitmap.getWidth(), CameraActivity.cachedBitmap.getHeight());
				    layoutDrawable.setBounds(0, 0, CameraActivity.cachedBitmap.getWidth(), CameraActivity.cachedBitmap.getHeight());
				    previewDrawable.draw(canvas);
				    // The suit is drawn second, so it sits over the photo; the photo shows only
				    // where the suit image has transparent pixels.
				    layoutDrawable.draw(canvas);
				    
				    CameraActivity.cameraPreview.setVisibility(View.INVISIBLE);
				    
					// For example, a 1280x720 composite gives a 640x360 half image, and
					// croppedBitmap then takes its left 320x360.
					final Bitmap halfBitmap = Bitmap.createScaledBitmap(CameraActivity.sourceBitmap, CameraActivity.sourceBitmap.getWidth()/2, CameraActivity.sourceBitmap.getHeight()/2, true);
					
					// keep the left half of the half-size image
			        CameraActivity.croppedBitmap = Bitmap.createBitmap(halfBitmap, 0, 0, halfBitmap.getWidth()/2, halfBitmap.getHeight());
					// new Handler() binds to the calling thread's Looper, so this callback must
					// run on a thread that has one. PreviewActivity starts one second later.
					new Handler().postDelayed(new PreviewLaunchRunnable(this), 1000);
				}
				catch (Exception e)
				{
					System.out.println("the error is this "+e);
					// Nothing was composed, so the raw JPEG stays as it is.
					return;
				}
				
		        try
		        {
		           outStream = new FileOutputStream(path);
		           // PNG is lossless, so the quality value 50 has no effect. The composite
		           // replaces the JPEG bytes at the same path.
		           CameraActivity.sourceBitmap.compress(Bitmap.CompressFormat.PNG, 50, outStream);
		           outStream.close();
		           // photo is set only after the write succeeds.
		           activity.photo=CameraActivity.sourceBitmap;
		        }
		        catch (IOException e)
		        {
		           e.printStackTrace();
		        }
		        catch(Exception e)
		        {
		        	System.out.println("the error is this "+e);
		        }
		}
	}
}
