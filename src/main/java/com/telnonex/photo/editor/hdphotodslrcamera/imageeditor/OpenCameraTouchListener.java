/*
 * Gives an image button a pressed look and opens Cam_MainActivity on release. Down tints the
 * background translucent black, up starts the camera screen and then clears the tint, and cancel
 * only clears it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telnonex.photo.editor.hdphotodslrcamera.opernCamera.Cam_MainActivity;

class OpenCameraTouchListener implements View.OnTouchListener {

    final HomeScreenActivity activity;

    OpenCameraTouchListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The view must be an ImageView with a background drawable, or this cast or the
                // filter call on its background throws.
                ImageView v = (ImageView) view;
                //darken the button with a translucent black overlay
                v.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();

                break;
            }
            case MotionEvent.ACTION_UP: {

                activity.startActivity(new Intent(activity, Cam_MainActivity.class));

            }
            // fall through to clear the overlay

            case MotionEvent.ACTION_CANCEL: {
                ImageView v = (ImageView) view;
                //clear the overlay
                v.getBackground().clearColorFilter();
                v.invalidate();
                break;
            }
        }

        // Returning true consumes every event of the gesture, so the view's own click handling
        // never sees it.
        return true;
    }
}
