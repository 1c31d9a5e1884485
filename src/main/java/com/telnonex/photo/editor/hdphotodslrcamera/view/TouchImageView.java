package com.telnonex.photo.editor.hdphotodslrcamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.BlurActivity;

/**
 * Image view that shows its picture unscaled and centred, and moves (one finger) or zooms (pinch)
 * it, and BlurActivity's picture under it, through its own matrix. In pan mode it takes every touch itself, ahead of any touch listener.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 5.0f;

    private final Matrix matrix = new Matrix();
    private final PointF trans = new PointF();
    private final PointF last = new PointF();
    private float zoom = 1.0f;
    private boolean pan;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /** Translation of the picture on the view, in view pixels. */
    public PointF getTransForm() {
        return new PointF(trans.x, trans.y);
    }

    /** 1 shows one picture pixel per view pixel. */
    public float getCurrentZoom() {
        return zoom;
    }

    /** A new picture starts unzoomed and centred, as an ImageView with scaleType center shows it. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        zoom = 1.0f;
        trans.set(Math.round((getWidth() - drawable.getIntrinsicWidth()) * 0.5f),
                Math.round((getHeight() - drawable.getIntrinsicHeight()) * 0.5f));
        applyMatrix();
    }

    private void applyMatrix() {
        matrix.setScale(zoom, zoom);
        matrix.postTranslate(trans.x, trans.y);
        setImageMatrix(matrix);
        // The sharp picture under this one (BlurActivity.previewImage) moves and zooms with it.
        BlurActivity.previewImage.setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (pan) {
            return onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** One finger drags the picture, two fingers zoom it around their focus. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        if (action == MotionEvent.ACTION_DOWN) {
            last.set(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Keep dragging with the finger that stays down.
            int other = index == 0 ? 1 : 0;
            last.set(event.getX(other), event.getY(other));
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            trans.offset(event.getX() - last.x, event.getY() - last.y);
            last.set(event.getX(), event.getY());
            applyMatrix();
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newZoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            float factor = newZoom / zoom;
            float fx = detector.getFocusX();
            float fy = detector.getFocusY();
            trans.set(fx - (fx - trans.x) * factor, fy - (fy - trans.y) * factor);
            zoom = newZoom;
            applyMatrix();
            return true;
        }
    }
}
