/*
 * Applies or toggles a blur shape when a shape button is tapped, working only on
 * ShapeBlurActivity's static image view and bitmaps. Tapping the shape already applied in the
 * current category just swaps between the original and the blurred image. Tapping any other shape
 * selects it, shows the blurred image, refreshes the list so the hover frame moves, and loads the
 * shape and its mask into the image view.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.view.TouchImageView2;

class ShapeClickListener implements View.OnClickListener {
    final ShapeAdapter adapter;
    final int position;

    ShapeClickListener(ShapeAdapter shapeAdapter, int i) {
        this.adapter = shapeAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The shape drawable is set as the view's image first, and both branches below then
        // replace it with a bitmap.
        ShapeBlurActivity.imageView.setImageResource(ShapeBlurActivity.shapeDrawables[ShapeBlurActivity.selectedCategory][this.position]);
        TouchImageView2 touchImageView2 = ShapeBlurActivity.imageView;
        // hasShape is only ever set to true here. ShapeAdapter needs it before it draws the hover
        // frame. The first pick also centres the shape, which the load parked off the image.
        if (!touchImageView2.hasShape) {
            touchImageView2.hasShape = true;
            touchImageView2.resetPosition();
        }
        // Tapping the already selected shape toggles between the blurred and the original image.
        if (ShapeBlurActivity.imageView.categoryIndex == ShapeBlurActivity.selectedCategory && ShapeBlurActivity.imageView.shapeIndex == this.position) {
            if (TouchImageView2.useBlurred) {
                ShapeBlurActivity.imageView.paint.setShader(ShapeBlurActivity.imageView.originalShader);
                ShapeBlurActivity.imageView.setImageBitmap(ShapeBlurActivity.originalBitmap);
            } else {
                ShapeBlurActivity.imageView.paint.setShader(ShapeBlurActivity.imageView.blurredShader);
                ShapeBlurActivity.imageView.setImageBitmap(ShapeBlurActivity.blurredBitmap);
            }
            // useBlurred is static, so the toggle state is shared by every TouchImageView2.
            TouchImageView2.useBlurred ^= true;
            ShapeBlurActivity.imageView.invalidate();
            return;
        }
        // A newly selected shape always starts from the blurred image, whatever the previous
        // toggle state was.
        ShapeBlurActivity.imageView.paint.setShader(ShapeBlurActivity.imageView.blurredShader);
        ShapeBlurActivity.imageView.setImageBitmap(ShapeBlurActivity.blurredBitmap);
        TouchImageView2.useBlurred = true;
        ShapeBlurActivity.imageView.categoryIndex = ShapeBlurActivity.selectedCategory;
        ShapeBlurActivity.imageView.shapeIndex = this.position;
        // This is called after categoryIndex and shapeIndex are updated, so ShapeAdapter draws the
        // frame on this row.
        this.adapter.notifyDataSetChanged();
        // The old bitmaps are reset before the new shape bitmaps are assigned.
        touchImageView2.resetBitmaps();
        touchImageView2.shapeBitmap = BitmapFactory.decodeResource(this.adapter.context.getResources(), ShapeBlurActivity.shapeDrawables[ShapeBlurActivity.selectedCategory][this.position]);
        // The same resource is decoded a second time and copied to a mutable, alpha-only bitmap
        // that serves as the mask.
        touchImageView2.maskShape = BitmapFactory.decodeResource(this.adapter.context.getResources(), ShapeBlurActivity.shapeDrawables[ShapeBlurActivity.selectedCategory][this.position]).copy(Bitmap.Config.ALPHA_8, true);
        // shapeResId comes from the parallel shapeRaws table, which must follow the same
        // per-category layout as shapeDrawables.
        touchImageView2.shapeResId = ShapeBlurActivity.shapeRaws[ShapeBlurActivity.selectedCategory][this.position];
        // The size starts at the decoded shape's pixel width, and shapeProgress restarts at zero.
        touchImageView2.scaledSize = touchImageView2.shapeBitmap.getWidth();
        touchImageView2.shapeProgress = 0.0F;
        // The canvas wraps whatever maskBitmap holds at this point, which is after resetBitmaps
        // has run.
        touchImageView2.maskBitmapCanvas = new Canvas(touchImageView2.maskBitmap);
        touchImageView2.invalidate();
    }
}
