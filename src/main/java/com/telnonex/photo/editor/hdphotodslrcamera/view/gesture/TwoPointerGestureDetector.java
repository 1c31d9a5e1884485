/*
 * Adds two-finger geometry to the base detector. updateEvents records the vector from the first to
 * the second pointer in both the baseline and the latest event, and subclasses compare the two to
 * measure change. isEdgeGesture reports whether either finger is near a screen side, using the
 * screen size and the system's edge slop. getAdjustedX and getAdjustedY convert a pointer's view
 * coordinate into a screen coordinate.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoPointerGestureDetector extends GestureDetectorBase{

	private final float edgeSlop;
	private float screenRight;
	private float screenBottom;

	protected float prevDeltaX; 
	protected float prevDeltaY; 
	protected float currDeltaX; 
	protected float currDeltaY; 
	private float startX;
	private float startY;

	public TwoPointerGestureDetector(Context context) 
	{
		super(context);
		final ViewConfiguration config = ViewConfiguration.get(context);
		// The edge slop from ViewConfiguration, already in pixels for this screen.
		edgeSlop = config.getScaledEdgeSlop();
	}

	@Override
	protected void updateEvents(MotionEvent event) 
	{

		super.updateEvents(event);

		final MotionEvent prev = prevEvent;

		startX = -1;
		startY = -1;

		// Both events need at least two pointers; only pointers 0 and 1 are used, so further
		// fingers are ignored.
		final float px0 = prev.getX(0);
		final float py0 = prev.getY(0);
		final float py1 = prev.getY(1);
		final float px1 = prev.getX(1);
		// E.g. fingers at (100,200) and (300,200) give a vector of (200,0).
		prevDeltaX = px1 - px0;
		prevDeltaY = py1 - py0;

		final float cx0 = event.getX(0);
		final float cy0 = event.getY(0);
		final float cy1 = event.getY(1);
		final float cx1 = event.getX(1);
		currDeltaX = cx1 - cx0;
		currDeltaY = cy1 - cy0;        
	}


	protected boolean isEdgeGesture(MotionEvent event)
	{        
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();  
		screenRight = metrics.widthPixels - edgeSlop;
		screenBottom = metrics.heightPixels - edgeSlop;

		float rightSlop = screenRight;
		float bottomSlop = screenBottom; 

		float rawX = event.getRawX();
		float rawY = event.getRawY();

		// The raw coordinates of pointer 1 come from getAdjustedX and getAdjustedY, which return 0
		// if that pointer is missing; 0 counts as an edge whenever edgeSlop is positive.
		float rawX2 = getAdjustedX(event,1);
		float rawY2 = getAdjustedY(event,1);

		boolean firstTouch = (rawX < edgeSlop) || (rawY < edgeSlop) || (rawX > rightSlop) || (rawY > bottomSlop); 
		boolean secondTouch = (rawX2 < edgeSlop) || (rawY2 < edgeSlop) || (rawX2 > rightSlop) || (rawY2 > bottomSlop);

		// The result is true whenever either finger is near an edge.
		return ((firstTouch && secondTouch) || firstTouch || secondTouch) ? true : false;
	}

	protected static float getAdjustedX(MotionEvent event, int index)
	{
		// Pointer 0's raw and view x differ by the view's screen offset, which is applied to the
		// other pointer; e.g. raw 300 and view 100 give 200, so pointer 1 at view x 150 maps to
		// 350.
		float offset = event.getRawX() - event.getX();
		if (index < event.getPointerCount())
			return event.getX(index) + offset;
		return 0.0f;
	}    

	protected static float getAdjustedY(MotionEvent event, int index)
	{
		float offset = event.getRawY() - event.getY();
		if (index < event.getPointerCount())
			return event.getY(index) + offset;
		return 0.0f;
	}    

}
