/*
 * Base for gesture detectors: onTouchEvent sends each event to the start handler until a subclass
 * sets inProgress, then to the in-progress handler. Subclasses keep copies of the baseline and
 * latest events in prevEvent and currEvent. updateEvents needs prevEvent already set, and
 * resetState recycles both copies and ends the gesture.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class GestureDetectorBase {
	
	protected final Context context;
	
    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;

    protected float currPressure;
    protected float prevPressure;
    protected long timeDelta;

    protected boolean inProgress;
    
    public GestureDetectorBase(Context context) 
    {
        this.context = context;
    }
    
	public boolean onTouchEvent(MotionEvent event) 
    {
        // Masking removes the pointer-index bits so pointer-down and pointer-up match whichever
        // finger caused them.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (inProgress) 
        {
            handleInProgressEvent(action, event);
        } 
        else 
        {
            handleStartEvent(action, event);
        }

        // Always reports the event as used, whatever the handlers did.
        return true;
    }
	
	protected void updateEvents(MotionEvent event) 
	{            
        final MotionEvent prev = prevEvent;

        // Reset currEvent
        if (currEvent != null)
        {
            currEvent.recycle();
            currEvent = null;
        }

        // MotionEvent.obtain makes a copy that this detector owns and later recycles, since the
        // passed event belongs to the caller.
        currEvent = MotionEvent.obtain(event);
        timeDelta = event.getEventTime() - prev.getEventTime();
        
        // Pressure is read for the pointer that caused the action in each event.
        currPressure = event.getPressure(event.getActionIndex());
        prevPressure = prev.getPressure(prev.getActionIndex());
    }
	
    
    protected void resetState() 
    {
        if (prevEvent != null) 
        {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) 
        {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
    }        
    
    protected abstract void handleStartEvent(int action, MotionEvent event);
    protected abstract void handleInProgressEvent(int action, MotionEvent event);
	
}
