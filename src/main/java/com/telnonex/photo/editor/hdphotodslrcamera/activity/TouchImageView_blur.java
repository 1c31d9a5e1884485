/*
 * Holds the painting state for MainActivity_blur's editor and reads that activity's statics
 * directly. mutableBitmap, blurBitmap and brushIndicator must therefore be set before updateImage,
 * applyTransform or invalidateBrush runs. applyTransform fits the picture into imageMatrix, and
 * invalidateBrush turns the zoom stored in matrixValues into the stroke width. Touches go to
 * BlurTouchListener and pinches to ScaleListener; both share the matrix, mode and isDrawing
 * fields, and onDraw shows the stroke in progress only while isDrawing is set.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Shows the picture through imageMatrix and paints blur onto it: brushPaint carries a shader of
 * the blurred picture, so a stroke drawn on drawCanvas (over a mutable copy of the sharp picture)
 * brings the blur through along the stroke. Modes: 0 draw, 1 pan, 2 pinch while drawing, 3 pinch
 * while panning.
 */
public class TouchImageView_blur extends ImageView {

    /** Brush diameter on screen, in px; BrushView_blur previews it. */
    public static float brushSize = 50.0f;

    ScaleGestureDetector gestureDetector;
    int pointerCount;
    int lastPointerCount;
    PointF touchPoint = new PointF();
    PointF lastPoint = new PointF();
    PointF downPoint = new PointF();
    float canvasX;
    float canvasY;
    /** Values of imageMatrix, refreshed when the transform is applied or a pan/zoom ends. */
    float[] matrixValues = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    Matrix imageMatrix = new Matrix();
    Paint brushPaint = new Paint();
    Paint circlePaint = new Paint();
    /** Brush width in picture pixels; times brushScale (the zoom on screen) it is brushSize. */
    float brushWidth;
    /**
     * Starts at 1 to match the identity matrixValues, until invalidateBrush reads the real zoom.
     */
    float brushScale = 1.0f;
    float dragX;
    float dragY;
    int mode = 0;
    boolean isDrawing;
    Path strokePath = new Path();
    Path maskPath = new Path();
    Path recordPath = new Path();
    int imageHeight;
    boolean animating;
    /** The painted copy of the picture that is shown and saved. */
    Bitmap drawBitmap;
    Canvas drawCanvas;
    /** Blur strength: the radius the blurred picture is made with. */
    int blurRadius = 20;
    /** Zoom on top of the fit-to-view scale. */
    float scaleFactor = 1.0f;

    public TouchImageView_blur(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // MATRIX makes the ImageView draw through setImageMatrix, which the fit and zoom below
        // depend on.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new ScaleGestureDetector(context, new ScaleListener());

        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3.0f);

        setOnTouchListener(new BlurTouchListener(this));
    }

    /** Forgets any pan and zoom. */
    public void resetTransform() {
        // matrixValues keeps its old values here; they are refreshed when applyTransform runs.
        imageMatrix.reset();
        dragX = 0.0f;
        dragY = 0.0f;
    }

    /**
     * Fits the picture into the view, zooms it by scaleFactor and centres it. Waits for the view
     * to be laid out; onSizeChanged applies it then.
     */
    public void applyTransform() {
        Bitmap bitmap = MainActivity_blur.mutableBitmap;
        // With a zero view size the fit would be 0 and the picture would vanish, so nothing
        // changes until onSizeChanged calls this again.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000x1000 picture in a 1000x1000 view gives min(0.5, 1.0) = 0.5. With
        // scaleFactor 2 the scale is 1.0, and the translate is ((1000 - 2000) / 2, (1000 - 1000) /
        // 2) = (-500, 0), centring the overflow.
        float fit = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float scale = fit * scaleFactor;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2.0f, (getHeight() - bitmap.getHeight() * scale) / 2.0f);
        imageMatrix.getValues(matrixValues);
        setImageMatrix(imageMatrix);
    }

    /**
     * Starts over from the untouched picture: a new mutable copy to paint on, and a brush shader
     * of the current blurred picture.
     */
    public void updateImage() {
        // The new copy of the untouched picture drops every stroke painted on the previous
        // drawBitmap.
        drawBitmap = MainActivity_blur.mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawCanvas = new Canvas(drawBitmap);
        // The shader is sampled in drawCanvas coordinates, which are picture pixels. The blur
        // therefore lines up with the picture only when blurBitmap has the same size as
        // mutableBitmap.
        brushPaint.setShader(new BitmapShader(MainActivity_blur.blurBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        setImageBitmap(drawBitmap);
        setImageMatrix(imageMatrix);
    }

    /** Sizes the brush from brushSize at the current zoom and redraws the brush preview. */
    public void invalidateBrush() {
        // matrixValues[0] is the x scale, so brushSize 50 at scale 0.5 gives a 100 px stroke in
        // picture pixels, which shows 50 px wide on screen.
        brushScale = matrixValues[0];
        brushWidth = brushSize / brushScale;
        brushPaint.setStrokeWidth(brushWidth);
        MainActivity_blur.brushIndicator.invalidate();
    }

    /** Shows the stroke so far and the brush circle at the finger. */
    void drawStroke() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A first layout or size change refits and recentres the picture at the current
        // scaleFactor, then resizes the brush to the new scale.
        imageHeight = h;
        applyTransform();
        invalidateBrush();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawing) {
            // recordPath is in view coordinates, drawn with the brush's on-screen width
            canvas.drawPath(recordPath, brushPaint);
            canvas.drawPath(strokePath, circlePaint);
        }
    }

    /** Pinch zoom about the fingers' focus; a pinch stops the stroke in progress. */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch from pan (1), or one already begun from pan (3), becomes 3. Any other mode
            // becomes 2, which onScaleEnd leaves in place.
            mode = (mode == 1 || mode == 3) ? 3 : 2;
            isDrawing = false;
            MainActivity_blur.brushIndicator.setVisibility(View.INVISIBLE);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // scaleFactor gathers the same factors as the matrix, so applyTransform can rebuild
            // this zoom later; for example, two steps of 1.1 give 1.21.
            scaleFactor *= factor;
            imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            imageMatrix.getValues(matrixValues);
            // Resizing the brush on each step keeps brushSize constant on screen while the picture
            // zooms.
            invalidateBrush();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            imageMatrix.getValues(matrixValues);
            if (mode == 3) {
                mode = 1;
            }
        }
    }

    /** Hides the brush preview when its move ends after the finger has lifted. */
    class MyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isDrawing) {
                MainActivity_blur.brushIndicator.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** Runs after each stroke, once it is on drawCanvas: redraws the view with the painted copy. */
    class SaveCanvasLog extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The background step is empty, so execute() in effect posts invalidate() to the main
            // thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            invalidate();
        }
    }
}
