/*
 * Lets one finger drag, and two fingers pinch-zoom, an ImageView's picture. A first touch, or a
 * second finger landing, saves the current matrix and the gesture's anchor. Each move rebuilds the
 * matrix from that saved copy plus the offset or scale since then, and every event writes the
 * result back to the view.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom and drag of an ImageView through its image matrix. The first touch starts from the
 * matrix the view shows then.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * matrix is what the view shows, and savedMatrix is its value when the current drag or pinch
     * began.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDistance = 1.0f;
    private int mode = NONE;
    private boolean started;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // The view's matrix is copied only on the first touch, so the picture starts where its
        // scale type put it. Switching to MATRIX then makes setImageMatrix take effect.
        if (!started) {
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
            started = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = distance(event);
                // Fingers under 10 px apart start no pinch, which keeps the later division by
                // oldDistance away from near-zero values. The mode then stays DRAG.
                if (oldDistance > 10.0f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger stops the gesture, and the remaining finger moves nothing
                // until a new first touch.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Example: fingers 50 px apart at the second touch and 100 px apart now give
                    // scale 2 around their first midpoint.
                    float scale = distance(event) / oldDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
