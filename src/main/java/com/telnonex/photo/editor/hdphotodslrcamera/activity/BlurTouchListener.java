/*
 * Turns touch events on the blur image view into either brush strokes or image panning. Each event
 * first goes to the view's gesture detector, then becomes a touch point raised above the finger
 * and a point in canvas coordinates. DOWN starts three paths, MOVE extends them or pans the image,
 * and UP paints the mask path onto the drawing canvas and starts a save task. All state lives on
 * the view: the paths, the last and down points, the pointer counts, the mode and the drawing and
 * animating flags.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

class BlurTouchListener implements View.OnTouchListener{
    final TouchImageView_blur blurView;

    BlurTouchListener(TouchImageView_blur _blurView) {
        blurView = _blurView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        blurView.gestureDetector.onTouchEvent(event);
        blurView.pointerCount = event.getPointerCount();
        // The point is lifted by three times the brush-size seek bar value, so the brush shows
        // above the finger; progress 20 lifts it 60 px.
        blurView.touchPoint = new PointF(event.getX(), event.getY() - 3.0f * MainActivity_blur.sizeSeekBar.getProgress());
        // Undoes the image matrix's scale and translation (indices 0, 2, 4 and 5) and ignores any
        // skew; touch x 300, translate 100, scale 2 gives canvasX 100.
        blurView.canvasX = (blurView.touchPoint.x - blurView.matrixValues[2]) / blurView.matrixValues[0];
        blurView.canvasY = (blurView.touchPoint.y - blurView.matrixValues[5]) / blurView.matrixValues[4];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While the finger is down, the width and blur are scaled to screen size, and the
                // shader follows the image matrix so the preview lines up with the displayed
                // photo.
                blurView.brushPaint.setStrokeWidth(blurView.brushWidth * blurView.brushScale);
                blurView.brushPaint.setMaskFilter(new BlurMaskFilter(blurView.brushScale * 30, BlurMaskFilter.Blur.NORMAL));
                blurView.brushPaint.getShader().setLocalMatrix(blurView.imageMatrix);

                blurView.dragX = 0.0f;
                blurView.dragY = 0.0f;

                // downPoint is kept so that ACTION_UP can tell a tap from a drag.
                blurView.lastPoint.set(blurView.touchPoint);
                blurView.downPoint.set(blurView.lastPoint);

                // modes 1 and 3 move the image instead of painting
                if (blurView.mode != 1 && blurView.mode != 3) {
                    blurView.isDrawing = true;
                    MainActivity_blur.brushIndicator.setVisibility(View.VISIBLE);

                }

                // The stroke path is reset on each event and holds only one circle of half the
                // scaled brush width, so only the current dab is previewed.
                blurView.strokePath.reset();
                blurView.strokePath.moveTo(blurView.touchPoint.x, blurView.touchPoint.y);
                blurView.strokePath.addCircle(blurView.touchPoint.x, blurView.touchPoint.y, blurView.brushWidth * blurView.brushScale / 2.0f, Path.Direction.CW);

                // maskPath is built in canvas coordinates for the final paint, while recordPath
                // stays in screen coordinates.
                blurView.maskPath.moveTo(blurView.canvasX, blurView.canvasY);
                blurView.recordPath.moveTo(blurView.touchPoint.x, blurView.touchPoint.y);
                blurView.drawStroke();
                break;
            case MotionEvent.ACTION_MOVE:

                // A move pans the image only when the gesture used one finger both before and now.
                // The last point is updated in every case, so going back to one finger causes no
                // jump.
                if (blurView.mode == 1 || blurView.mode == 3 || !blurView.isDrawing) {
                    if (blurView.lastPointerCount == 1 && blurView.pointerCount == 1) {
                        blurView.imageMatrix.postTranslate(blurView.touchPoint.x - blurView.lastPoint.x, blurView.touchPoint.y - blurView.lastPoint.y);
                    }
                    blurView.lastPoint.set(blurView.touchPoint.x, blurView.touchPoint.y);

                } else{
                    blurView.strokePath.reset();
                    blurView.strokePath.moveTo(blurView.touchPoint.x, blurView.touchPoint.y);
                    blurView.strokePath.addCircle(blurView.touchPoint.x, blurView.touchPoint.y, blurView.brushWidth * blurView.brushScale / 2.0f, Path.Direction.CW);
                    blurView.maskPath.lineTo(blurView.canvasX, blurView.canvasY);
                    blurView.recordPath.lineTo(blurView.touchPoint.x, blurView.touchPoint.y);
                    blurView.drawStroke();
                    // The corner zone is 1.3 times the indicator width, cut down to a whole pixel.
                    float cornerSize = (int) (MainActivity_blur.brushIndicator.getWidth() * 1.3);
                    // The indicator moves once as the finger leaves the bottom-left corner, and once
                    // as it enters it.
                    boolean outsideCorner = blurView.touchPoint.x > cornerSize || blurView.touchPoint.y < blurView.imageHeight - cornerSize;
                    // The animating flag records which way the indicator was last sent, so each
                    // crossing of the corner edge starts just one animation.
                    if (outsideCorner && blurView.animating) {

                        blurView.animating = false;
                        TranslateAnimation leaveCornerAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, blurView.imageHeight - MainActivity_blur.brushIndicator.getWidth());
                        leaveCornerAnimation.setDuration(500);
                        // With fill-after off, the translation is dropped when the animation ends.
                        leaveCornerAnimation.setFillAfter(false);
                        leaveCornerAnimation.setAnimationListener(blurView.new MyAnimationListener());
                        MainActivity_blur.brushIndicator.startAnimation(leaveCornerAnimation);

                    } else if (!outsideCorner && !blurView.animating) {

                        blurView.animating = true;
                        TranslateAnimation enterCornerAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -(blurView.imageHeight - MainActivity_blur.brushIndicator.getWidth()));
                        enterCornerAnimation.setDuration(500);
                        enterCornerAnimation.setFillAfter(false);
                        enterCornerAnimation.setAnimationListener(blurView.new MyAnimationListener());
                        MainActivity_blur.brushIndicator.startAnimation(enterCornerAnimation);

                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // In mode 1 the stored matrix values are refreshed only here, after a pan ends,
                // and later canvas mapping uses them.
                if (blurView.mode == 1)
                    blurView.imageMatrix.getValues(blurView.matrixValues);

                int y = (int) Math.abs(blurView.touchPoint.y - blurView.downPoint.y);
                int x = (int) Math.abs(blurView.touchPoint.x - blurView.downPoint.x);
                // Movement under 3 px on both axes counts as a tap and is passed on as a click.
                if (x < 3 && y < 3) {

                    blurView.performClick();
                }

                if (blurView.isDrawing) {
                    // The mask path is already in canvas coordinates, so the stroke is painted at
                    // unscaled width with an identity shader matrix.
                    blurView.brushPaint.setStrokeWidth(blurView.brushWidth);
                    blurView.brushPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
                    blurView.brushPaint.getShader().setLocalMatrix(new Matrix());
                    blurView.drawCanvas.drawPath(blurView.maskPath, blurView.brushPaint);
                    blurView.new SaveCanvasLog().execute();
                }

                // Paths and the drawing flag are cleared after every gesture, so the next
                // ACTION_DOWN starts fresh.
                MainActivity_blur.brushIndicator.setVisibility(View.INVISIBLE);
                blurView.strokePath.reset();
                blurView.maskPath.reset();
                blurView.recordPath.reset();
                blurView.isDrawing = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of several fingers lifts in mode 2, the mode falls back to 0.
                if (blurView.mode == 2)
                    blurView.mode = 0;
                break;
        }

        // Saved after handling, so the next MOVE can tell whether the finger count changed.
        blurView.lastPointerCount = blurView.pointerCount;

        blurView.setImageMatrix(blurView.imageMatrix);
        blurView.invalidate();

        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }
}
