/*
 * Click handler that makes ShapeBlurActivity's shared static imageView redraw; it does not use the
 * activity it stores.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.view.View;

class ShapeInvalidateClickListener implements View.OnClickListener {
    final ShapeBlurActivity activity;

    ShapeInvalidateClickListener(ShapeBlurActivity shapeblurscreenactivity) {
        this.activity = shapeblurscreenactivity;
    }

    @Override
    public void onClick(View view) {
        ShapeBlurActivity.imageView.invalidate();
    }
}
