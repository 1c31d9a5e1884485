/*
 * Reuses the blur touch handling and then marks the pick as a shape pick.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.imageeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch form of PickForShapeClickListener on the shape button: the same press and release
 * handling as PickForBlurTouchListener, with the pick going to the shape editor.
 */
class ShapeTouchListener extends PickForBlurTouchListener {

    ShapeTouchListener(HomeScreenActivity activity) {
        super(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On release, super clears isShapeMode and starts the pick or the permission request. The
        // flag is set back to true straight after, in this same call.
        super.onTouch(view, event);
        // isShapeMode is read when the crop result comes back, after this release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.isShapeMode = true;
        }
        return true;
    }
}
