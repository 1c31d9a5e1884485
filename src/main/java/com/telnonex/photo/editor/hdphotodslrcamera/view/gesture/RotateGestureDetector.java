/*
 * Turns two-finger movement into rotation steps for an OnRotateGestureListener. A second finger
 * going down starts a gesture unless either finger lies within the edge slop of a screen side.
 * Such an edge start is checked again on each move until both fingers leave the edge. While a
 * gesture runs, every move refreshes the finger vectors and calls onRotate, and a true result
 * makes that event the new baseline. A pointer lifting or a cancel ends the gesture and clears all
 * state.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends TwoPointerGestureDetector{
    
    private final OnRotateGestureListener listener;
    /**
     * True while the current two-finger touch began at a screen edge; the listener is not told
     * about such a touch.
     */
    private boolean edgeGesture;
    
    public RotateGestureDetector(Context context, OnRotateGestureListener listener) 
    {
        super(context);
        this.listener = listener;
    }
    
    @Override
    protected void handleStartEvent(int action, MotionEvent event) 
    {        
        switch (action) 
        {
            case MotionEvent.ACTION_POINTER_DOWN: 
            {
                resetState();  // In case we missed an UP/CANCEL event
                // The baseline is this same event, so the first deltas are equal and the first
                // angle change is zero.
                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                
                updateEvents(event);
                                                                
                edgeGesture = isEdgeGesture(event);
                // The gesture is in progress only if the listener accepts it.
                if (!edgeGesture) inProgress = listener.onRotateBegin(this);
                break;
            }
            
            case MotionEvent.ACTION_MOVE:
            {
                // Moves before a gesture starts matter only after an edge start; each one checks
                // again whether the fingers have left the edge.
                if (!edgeGesture) return;
                
                edgeGesture = isEdgeGesture(event);                                
                if (!edgeGesture) inProgress = listener.onRotateBegin(this);
                break;                
            }

            case MotionEvent.ACTION_POINTER_UP:
            {
                if (!edgeGesture) return;                
                break;
            }

        }
    }

    @Override
    protected void handleInProgressEvent(int action, MotionEvent event) 
    {
        switch (action) 
        {
            case MotionEvent.ACTION_POINTER_UP: 
            {
                // Positions are updated before onRotateEnd so the listener sees the last finger
                // positions.
                updateEvents(event);                
                if (!edgeGesture) listener.onRotateEnd(this);
                resetState();
                break;
            }

            case MotionEvent.ACTION_CANCEL: 
            {
                // A cancel skips the update and ends with the last recorded positions.
                if (!edgeGesture) listener.onRotateEnd(this);                                
                resetState();
                break;
            }

            case MotionEvent.ACTION_MOVE: 
            {
                updateEvents(event);                

                // Only accept the event if the relative pressure is positive.
                if (currPressure / prevPressure > 0)
                {
                    // A false result keeps the older event as the baseline, so slow turns add up
                    // against it until the listener accepts them.
                    final boolean updatePrevious = listener.onRotate(this);
                    if (updatePrevious) 
                    {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            }
        }
    }

    protected void resetState() 
    {
        // Also clears the edge flag so the next touch is judged afresh.
        super.resetState();
        edgeGesture = false;					
    }    
        
    public float getRotationDelta() 
    {
        // Angle of the previous finger vector minus the current one, in degrees; e.g. previous
        // (100,0) at 0 and current (0,100) at 90 degrees give -90.
        final double deltaTheta = Math.atan2(prevDeltaY, prevDeltaX) - Math.atan2(currDeltaY, currDeltaX);
        return (float)(deltaTheta * 180 / Math.PI);
    }



    public interface OnRotateGestureListener 
    {
        public boolean onRotateBegin(RotateGestureDetector detector);

        public boolean onRotate(RotateGestureDetector detector);

        public void onRotateEnd(RotateGestureDetector detector);
    }    

    /**
     * Default listener that accepts every gesture start and update and does nothing at the end.
     */
    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener 
    {
        public boolean onRotateBegin(RotateGestureDetector detector) 
        {
            return true;
        }
        public boolean onRotate(RotateGestureDetector detector) 
        {
            return true;
        }
        public void onRotateEnd(RotateGestureDetector detector) 
        {
        }
    }


}
