/*
 * Handles touches on the blur pick button and gives press feedback by tinting its background. Down
 * applies the tint. Up sets the mode and starts the pick. Up and cancel both clear the tint.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PickForBlurTouchListener implements View.OnTouchListener {

    final HomeScreenActivity activity;

    PickForBlurTouchListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touch form of PickForBlurClickListener: press darkens, release sets isShapeMode
        // false and runs the same permission check.
        switch(event.getAction()) {
            // getAction is unmasked, so a second finger's down and up, which carry a pointer
            // index, match no case and change nothing.
            case MotionEvent.ACTION_DOWN: {
                // An alpha of 0x77 is 119 of 255, about 47 percent black.
                ImageView v = (ImageView) view;
                //darken the button with a translucent black overlay
                v.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();

                break;
            }
            case MotionEvent.ACTION_UP: {
                // A cancelled touch skips this block, so no permission request or
                // CropImage.startPickImageActivity call happens.
                activity.isShapeMode = false;
                if (com.theartofdev.edmodo.cropper.CropImage.isExplicitCameraPermissionRequired(activity)) {
                    activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 2011);
                } else {
                    com.theartofdev.edmodo.cropper.CropImage.startPickImageActivity(activity);
                }
            }
            // fall through to clear the overlay

            case MotionEvent.ACTION_CANCEL: {
                // Both cases cast to ImageView, so any other view type throws ClassCastException.
                ImageView v1 = (ImageView) view;
                //clear the overlay
                v1.getBackground().clearColorFilter();
                v1.invalidate();
                break;
            }
        }

        // Consuming every event keeps the rest of the gesture coming here. The view's own
        // onTouchEvent never runs, so a click listener on the same view does not fire.
        return true;
    }
}
