/*
 * Drags the shape with one finger by adding each event's movement to the view's position, forwards
 * every event to the view's scale and rotation detectors, and invalidates the view after each
 * event.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final TouchImageView2 touchView;

    TouchListener(TouchImageView2 touchView) {
        this.touchView = touchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int pointerCount = event.getPointerCount();
        // Both detectors see every event, one-finger ones included, so they catch the pointer-down
        // and pointer-up transitions.
        touchView.scaleDetector.onTouchEvent(event);
        touchView.rotateDetector.onTouchEvent(event);
        PointF currentTouch = new PointF(event.getX(), event.getY());

        if (pointerCount == 1) {
            if (touchView.lastTouch != null) {

                touchView.position.x += currentTouch.x - touchView.lastTouch.x;
                touchView.position.y += currentTouch.y - touchView.lastTouch.y;


            }
            touchView.lastTouch = new PointF(currentTouch.x, currentTouch.y);
        } else {
            // With two or more fingers the drag baseline is dropped, so after one lifts, the next
            // single-finger event sets a new baseline instead of jumping.
            touchView.lastTouch = null;
        }

        // ACTION_UP comes only when the last finger lifts, ending the drag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchView.lastTouch = null;
        }
        touchView.invalidate();
        return true;
    }

}
