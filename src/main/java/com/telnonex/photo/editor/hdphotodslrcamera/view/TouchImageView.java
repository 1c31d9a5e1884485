/*
 * Holds the picture's zoom and translation and rebuilds one matrix from them in applyMatrix,
 * applying it to this view and to BlurActivity.previewImage. fitImage resets both values whenever
 * the picture or the view size changes. onTouchEvent changes them during a two-finger gesture
 * while pan is set.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.BlurActivity;

/**
 * Image view that shows its picture unscaled and centred, and in pan mode moves and zooms it with
 * two fingers, and BlurActivity's picture under it, through its own matrix.
 */
public class TouchImageView extends ImageView {

    /**
     * Zoom is kept between 1 and this value, so the picture never shows less than one picture
     * pixel per view pixel.
     */
    private static final float MAX_ZOOM = 5.0f;

    private final Matrix matrix = new Matrix();
    private final PointF trans = new PointF();
    /**
     * last and lastSpread hold the previous two-finger midpoint and finger distance.
     */
    private final PointF last = new PointF();
    private float zoom = 1.0f;
    private float lastSpread;
    private boolean pan;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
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
        // Example: a 1080 px wide view and a 100 px picture give trans.x 490. Before layout the
        // width is 0 and trans comes out negative, and onSizeChanged then fits the picture again.
        trans.set(Math.round((getWidth() - drawable.getIntrinsicWidth()) * 0.5f),
                Math.round((getHeight() - drawable.getIntrinsicHeight()) * 0.5f));
        applyMatrix();
    }

    /**
     * BlurActivity.previewImage must already be set before a bitmap is given to this view or its
     * size changes.
     */
    private void applyMatrix() {
        matrix.setScale(zoom, zoom);
        matrix.postTranslate(trans.x, trans.y);
        setImageMatrix(matrix);
        // The sharp picture under this one (BlurActivity.previewImage) moves and zooms with it.
        BlurActivity.previewImage.setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Gets only the events BlurActivity's touch listener hands on. While pan is set, two fingers
     * zoom the picture by their spread and move it with their midpoint.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming one-finger and non-pan events keeps the gesture coming here without changing
        // the picture.
        if (!pan || event.getPointerCount() < 2) {
            return true;
        }
        float spread = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        // Events other than moves, such as the second finger going down, only record the spread
        // and midpoint. A gesture's first move therefore compares against its own start.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpread > 0) {
            float newZoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * spread / lastSpread));
            // Example: spread 20 growing to 40 at zoom 1 gives zoom 2 and factor 2. With trans t,
            // last midpoint t + 50 and new midpoint t + 60, trans becomes t + 60 - 50 × 2 = t -
            // 40.
            float factor = newZoom / zoom;
            // The picture point under the old midpoint stays under the new one.
            trans.set(midX - (last.x - trans.x) * factor, midY - (last.y - trans.y) * factor);
            zoom = newZoom;
            applyMatrix();
        }
        lastSpread = spread;
        last.set(midX, midY);
        return true;
    }
}
