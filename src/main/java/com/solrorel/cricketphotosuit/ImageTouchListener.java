/*
 * Lets the user drag a photo with one finger and pinch-zoom it with two by editing a Matrix and
 * applying it to the touched ImageView. ACTION_DOWN saves the current matrix and the start point.
 * A second finger switches to zoom mode and records the finger spacing and midpoint. Each move
 * rebuilds the matrix from the saved copy plus the offset or scale of the whole gesture. matrix
 * and savedMatrix are static, so all instances share one transform.
 */
package com.solrorel.cricketphotosuit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ImageTouchListener implements View.OnTouchListener
{
	// These matrices will be used to move and zoom image
    public static Matrix matrix = new Matrix();
    public static Matrix savedMatrix = new Matrix();
 
    // We can be in one of these 3 states
    int mode = NONE;
    /**
     * In NONE, moves are ignored; DRAG moves translate the image, and ZOOM moves scale it.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * The finger spacing when zoom began; each move's scale is measured against it.
     */
    float oldDist = 1f;
	    
	public ImageTouchListener()
	{
	}
	
	/**
	 * Straight-line distance between the first two pointers, so the event must have two. Fingers
	 * at (0,0) and (30,40) give 50.
	 */
	private static float spacing(MotionEvent event)
    {
          float x = event.getX(0) - event.getX(1);
          float y = event.getY(0) - event.getY(1);
          return FloatMath.sqrt(x * x + y * y);
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		 // The listener must be attached to an ImageView; any other view makes this cast throw
		 // ClassCastException.
		 ImageView view = (ImageView) v;
		
		 dumpEvent(event);                 
         // The mask strips the pointer-index bits, so a second finger's events match
         // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
         switch (event.getAction() & MotionEvent.ACTION_MASK) 
         {
	         case MotionEvent.ACTION_DOWN:
	             savedMatrix.set(matrix);
	             start.set(event.getX(), event.getY());
	             mode = DRAG;
	             break;
	             
	         case MotionEvent.ACTION_POINTER_DOWN:
	             // With a spacing of 10 px or less, no zoom starts and mode stays DRAG.
	             oldDist = spacing(event);
	             // If two finger are touching on the screen
	             if (oldDist > 10f) 
	             {
	                 savedMatrix.set(matrix);
	                 midPoint(mid, event);
	                 mode = ZOOM;
	             }
	             break;
	                     
	         case MotionEvent.ACTION_MOVE:
	             if (mode == DRAG)
	             {
	            	 // If single finger dragging
	                 matrix.set(savedMatrix);
	                 // The offset is measured from the touch-down point and applied to the saved
	                 // matrix, so moves do not add up. A finger moved 20 px right and then 10 px
	                 // more ends at a 30 px shift.
	                 matrix.postTranslate(event.getX()-start.x, event.getY()-start.y);
	             }
	             else 
	             {
	            	 // two finger zooming
	                 if (mode == ZOOM)
	                 { 
	                 	float newDist = spacing(event);
		                 if (newDist > 10f) 
		                 {
		                      matrix.set(savedMatrix);
		                      // For example, fingers that started 100 px apart and are now 150 px
		                      // apart give a scale of 1.5. The scale is applied around the
		                      // midpoint saved when the zoom began, not the current one.
		                      float scale = newDist/oldDist;
		                      matrix.postScale(scale, scale,mid.x, mid.y); // scale watches midpoint
		                 }
		             }
	             }
	             break;

	         case MotionEvent.ACTION_UP:
	         case MotionEvent.ACTION_POINTER_UP:
	                 // Lifting any finger ends the gesture. A finger still down does not drag
	                 // again until a fresh ACTION_DOWN.
	                 mode = NONE;
	             break;
	     }

         // Perform the transformation
         view.setImageMatrix(matrix);

	   // Returning true consumes the event, so the following MOVE and UP events keep arriving at
	   // this listener.
	   return true;
	}
	/**
	 * Average of the first two pointers' positions: fingers at (0,0) and (100,50) give (50,25).
	 */
	static void midPoint(PointF point, MotionEvent event)
    {
           float x = event.getX(0) + event.getX(1);
           float y = event.getY(0) + event.getY(1);
           point.set(x / 2, y / 2);
    }
	/** Builds a text description of an event; the result is not used */
    private static void dumpEvent(MotionEvent event)
    {
          String[] names = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE","POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
          StringBuilder sb = new StringBuilder();
          int action = event.getAction();
          int actionCode = action & MotionEvent.ACTION_MASK;
          sb.append("event ACTION_").append(names[actionCode]);
          if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP)
          {
                 sb.append("(pid ").append(action>>MotionEvent.ACTION_POINTER_ID_SHIFT);
                 sb.append(")");
          }
          sb.append("[");
          for (int i = 0; i < event.getPointerCount(); i++)
          {
                 sb.append("#").append(i);
                 sb.append("(pid ").append(event.getPointerId(i));
                 sb.append(")=").append((int) event.getX(i));
                 sb.append(",").append((int) event.getY(i));
                 if (i + 1 < event.getPointerCount())
                        sb.append(";");
          }
          sb.append("]");
	}
}
