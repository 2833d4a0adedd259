/*
 * Shows the photo named by the launching Intent's path extra on a draggable, zoomable ImageView,
 * over a layout whose background is a suit drawable and whose size comes from the screen. The
 * photo is decoded at reduced size, copied into the static photo field and given an
 * ImageTouchListener. A missing path or a failed decode closes the screen. getBitmap later
 * snapshots totalLayout through its drawing cache, so onCreate must have run first.
 */
package com.solrorel.cricketphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SuitMeMainActivity extends Activity
{
	public ImageView faceView;
	RelativeLayout suitLayout;
	public static Bitmap photo;
	ImageView plusButton, previewButton;
	File photoFile;
	int suitIndex=1;
	public static Activity activity;
    /**
     * Filled from the display metrics in each onCreate.
     */
    static int screenHeight, screenWidth;
    static RelativeLayout totalLayout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    setContentView(R.layout.activity_suit_me_main);
	    
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    screenHeight = displaymetrics.heightPixels;
	    screenWidth = displaymetrics.widthPixels;
	    
	    faceView=(ImageView) findViewById(R.id.faceview);
	    suitLayout=(RelativeLayout) findViewById(R.id.suitlayout);
	    plusButton=(ImageView) findViewById(R.id.plusbutton);
	    previewButton=(ImageView) findViewById(R.id.previewbutton);
	    totalLayout=(RelativeLayout) findViewById(R.id.totallayout);
	    
	    // Sizes are scaled from a 480x800 layout: full screen width, 600/800 of the screen height,
	    // and a top margin of 200/800. Multiplying before dividing keeps integer precision. On a
	    // 720x1280 screen this gives 720x960 with a 320 px top margin.
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(480*screenWidth/480,
	    		600*screenHeight/800);
	    // Set margins to the RelativeLayout params
	    params.setMargins(
	    		0*screenWidth/480,
	    		200*screenHeight/800,
	    		0, 
	    		0);
	    
	    
	    suitLayout.setLayoutParams(params);
	    
	    suitLayout.setBackgroundResource(R.drawable.suit1);
	    
	    Intent intent=getIntent();
	    String path=intent.getStringExtra("path");
	    if(path==null)
	    {
	    	// Without a path there is nothing to show, so the screen closes before any listeners
	    	// are attached.
	    	finish();
	    	return;
	    }
	    photoFile = new File(path);
	    
	    Bitmap bitmap = null;
		
		try
		{
			//get the right size of image
			bitmap = decodeSampled(photoFile);
			// If decoding fails the bitmap is null and copy throws; the catch below closes the
			// screen, as with no path, so no earlier photo is shown.
			photo = bitmap.copy(Bitmap.Config.RGB_565, true);
		}
		catch (Exception exp)
		{
			System.out.println("error "+exp);	        			
			finish();
			return;
		}						
	
		faceView.setImageBitmap(photo);
		// Each onCreate makes a new listener, but the listener's matrices are static, so a drag or
		// zoom from an earlier image is applied on the first touch.
		faceView.setOnTouchListener(new ImageTouchListener());
		
		// Static reference that points at the most recently created instance.
		activity=this;
		
		plusButton.setOnClickListener(new PlusButtonClickListener(this));
		previewButton.setOnClickListener(new PreviewButtonClickListener(this));
	}
	/**
	 * Doubles inSampleSize while both halved sides stay at least 570 px, then decodes with that
	 * size. For 3000x2000, 1500 and 1000 pass, but then 750 and 500 fail, so sampleSize is 2 and
	 * the result is 1500x1000. The method returns null if the file cannot be read.
	 */
	private static Bitmap decodeSampled(File f)
	{
		Bitmap b = null;
		int sampleSize = 1;
		int targetSizeSmall=570;
		
		try
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into o, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			while (o.outWidth/sampleSize/2>=targetSizeSmall && o.outHeight/sampleSize/2>=targetSizeSmall)
			{
				sampleSize*=2;
			}
			
			//now decode the image using sample size
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = sampleSize;
			// A new stream is opened because the first pass consumed the previous one.
			fis = new FileInputStream(f);
			b=BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} 
		catch (IOException e)
		{
		}
		
		return b;
	}
	/**
	 * Snapshots totalLayout through its drawing cache. totalLayout is static and set in onCreate,
	 * so this must not be called before an instance has been created.
	 */
	public static Bitmap getBitmap()
	{
		totalLayout.invalidate();
		// Get the view bitmap
		totalLayout.setDrawingCacheEnabled(true);
		return totalLayout.getDrawingCache();
	}
}
