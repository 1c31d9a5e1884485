/*
 * Glide target that, once the picked image is decoded, sets up the shape-blur screen's shared
 * static state. It keeps an editable copy as the original, records the image size and a scale
 * factor, and builds a blurred copy at radius 25, which becomes what the image view shows. It then
 * allocates an empty mask of the same size and resets the view. It writes static fields of
 * ShapeBlurActivity, so imageView and shapeAdapter must already exist when it runs.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    final ShapeBlurActivity activity;

    BitmapLoadTarget(ShapeBlurActivity shapeblurscreenactivity, int i, int j) {
        super(i, j);
        activity = shapeblurscreenactivity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Parks the shape far outside the image so none is drawn before the first shape pick.
        ShapeBlurActivity.imageView.position = new PointF(-5000F, -5000F);
        // The copy is mutable ARGB_8888, so later drawing can write into it without touching
        // Glide's resource.
        ShapeBlurActivity.originalBitmap = resource.copy(android.graphics.Bitmap.Config.ARGB_8888, true);

        ShapeBlurActivity.imageWidth = resource.getWidth();
        ShapeBlurActivity.imageHeight = resource.getHeight();
        int maskMinSize = Math.min(ShapeBlurActivity.imageWidth, ShapeBlurActivity.imageHeight);
        // scale keeps its previous value unless the shorter side is under 1024; e.g. a 768x1200
        // image gives 768 / 1024 = 0.75.
        if (maskMinSize < 1024) {
            activity.scale = maskMinSize / 1024F;
        }
        ShapeBlurActivity.blurredBitmap = MainActivity_blur.createBlurBitmap(activity.getApplicationContext(), ShapeBlurActivity.originalBitmap, 25);
        ShapeBlurActivity.imageView.setImageBitmap(ShapeBlurActivity.blurredBitmap);
        // ALPHA_8 stores one byte per pixel, which is enough for a mask; it starts disabled.
        ShapeBlurActivity.imageView.maskBitmap = Bitmap.createBitmap(ShapeBlurActivity.imageWidth, ShapeBlurActivity.imageHeight, Bitmap.Config.ALPHA_8);
        ShapeBlurActivity.imageView.maskEnabled = false;
        ShapeBlurActivity.shapeAdapter.notifyDataSetChanged();
        ShapeBlurActivity.imageView.resetBitmaps();
        ShapeBlurActivity.imageView.touchMode = -1;
        ShapeBlurActivity.imageView.invalidate();
    }
}
