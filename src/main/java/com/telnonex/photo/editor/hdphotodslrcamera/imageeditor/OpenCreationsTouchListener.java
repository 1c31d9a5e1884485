/*
 * Handles presses on the creations button. Down darkens the image button's background, and up
 * starts MyCreationActivity before clearing the tint. A cancelled gesture only clears the tint, so
 * no screen opens.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.MyCreationActivity;

class OpenCreationsTouchListener implements View.OnTouchListener {

    final HomeScreenActivity activity;

    OpenCreationsTouchListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Assumes an ImageView that has a background drawable; any other view makes this
                // cast or the color filter call throw.
                ImageView v1 = (ImageView) v;
                //darken the button with a translucent black overlay
                v1.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                v1.invalidate();

                break;
            }
            case MotionEvent.ACTION_UP: {

                Intent intent = new Intent(activity, MyCreationActivity.class);
                activity.startActivity(intent);

            }
            // fall through to clear the overlay

            case MotionEvent.ACTION_CANCEL: {
                ImageView v2 = (ImageView) v;
                //clear the overlay
                v2.getBackground().clearColorFilter();
                v2.invalidate();
                break;
            }
        }

        // Consuming all events keeps the rest of the gesture coming here and stops the view's
        // click handling from running.
        return true;
    }
}
