/*
 * Drives the editor button. Down overlays translucent black on its background, up opens
 * EditImageActivity and falls into the clearing code, and cancel just removes the overlay.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class OpenEditorTouchListener implements View.OnTouchListener {

    final HomeScreenActivity activity;

    OpenEditorTouchListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Works only on an ImageView with a background drawable; otherwise the cast or the
                // filter call throws.
                ImageView v = (ImageView) view;
                //darken the button with a translucent black overlay
                v.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();

                break;
            }
            case MotionEvent.ACTION_UP: {

                Intent intent = new Intent(activity, EditImageActivity.class);
                
                activity.startActivity(intent);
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

        // True for every action, so the gesture is fully consumed here and the view's own click
        // handling never fires from it.
        return true;
    }
}
