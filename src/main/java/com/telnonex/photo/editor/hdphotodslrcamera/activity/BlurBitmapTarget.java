/*
 * Glide target for the blur screen that receives the loaded photo at a fixed size. It stores a
 * mutable copy and its blurred version in the activity's static fields, then resets the blur state
 * and the touch view's zoom and pan, and restores the bar colours.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnonex.photo.editor.hdphotodslrcamera.R;

class BlurBitmapTarget extends SimpleTarget<Bitmap>
{
    final MainActivity_blur activity;

    BlurBitmapTarget(MainActivity_blur _activity, int width, int height) {
        super(width,height);
        activity = _activity;

    }

    @Override
    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

        // A mutable ARGB_8888 copy is stored, so the bitmap Glide handed over is not written to.
        MainActivity_blur.mutableBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
        // The blur uses the touch view's current blurRadius, so the radius must already be set
        // when the image arrives.
        MainActivity_blur.blurBitmap = MainActivity_blur.createBlurBitmap(activity.getApplicationContext(), MainActivity_blur.mutableBitmap, MainActivity_blur.touchView.blurRadius);
        activity.resetBlurState();
        MainActivity_blur.touchView.resetTransform();
        // Scale is forced to 1 between resetTransform and applyTransform, so a new photo always
        // starts unzoomed.
        MainActivity_blur.touchView.scaleFactor = 1f;
        MainActivity_blur.touchView.applyTransform();
        MainActivity_blur.touchView.updateImage();
        MainActivity_blur.touchView.invalidateBrush();
        activity.bottomBar.setBackgroundColor(activity.defaultBackground);
        activity.actionBar.setBackgroundColor(activity.defaultBackground);
        activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }

}
