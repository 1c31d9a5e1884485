package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ShapeTouchListener implements View.OnTouchListener {

    final HomeScreenActivity activity;

    ShapeTouchListener(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touch form of CameraPermissionClickListener: press darkens, release sets isShapeMode
        // true and runs the same permission check.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ImageView v = (ImageView) view;
                //darken the button with a translucent black overlay
                v.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();

                break;
            }
            case MotionEvent.ACTION_UP: {
                activity.isShapeMode = true;
                if (com.theartofdev.edmodo.cropper.e_2.c(activity)) {
                    activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 2011);
                } else {
                    com.theartofdev.edmodo.cropper.e_2.a(activity);
                }
            }
            // fall through to clear the overlay

            case MotionEvent.ACTION_CANCEL: {
                ImageView v1 = (ImageView) view;
                //clear the overlay
                v1.getBackground().clearColorFilter();
                v1.invalidate();
                break;
            }
        }

        return true;
    }
}
