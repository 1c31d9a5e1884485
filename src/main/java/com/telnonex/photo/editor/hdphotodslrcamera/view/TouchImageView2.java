/*
 * Shows the photo held by ShapeBlurActivity fitted to the view and draws over it a copy of the
 * blurred or original image, in which a shape-shaped region is painted with the original pixels.
 * onMeasure builds the fit matrix and caches its values in matrixValues. onDraw uses those values
 * to map the view-space position into image pixels, places the mask there at the current size and
 * rotation, and composites it through an original-image shader. TouchListener moves position,
 * ScaleListener resizes maskShape from baseShape and RotateListener changes rotation, and the
 * listener invalidates the view after every event. resetBitmaps creates the paint, shaders,
 * canvases and mask bitmaps that onDraw uses, so it has to run before a frame is drawn with the
 * activity's bitmaps loaded.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.activity.ShapeBlurActivity;
import com.telnonex.photo.editor.hdphotodslrcamera.view.gesture.RotateGestureDetector;

public class TouchImageView2 extends ImageView {

    public boolean locked = false;

    Rect imageBounds;


    /**
     * Starts far outside any view; onMeasure replaces center with the view's middle, resetPosition
     * copies that into position, and touches then shift position by relative amounts.
     */
    public PointF center = new PointF(-5000, -5000);
    public PointF position = new PointF(-5000, -5000);

    Matrix imageMatrix;

    public Paint paint;
    public Bitmap maskShape, baseShape, workBitmap, maskBitmap;
    public Shader originalShader, blurredShader;


    public Canvas imageCanvas, maskCanvas, maskBitmapCanvas;
    Matrix bitmapMatrix;

    public Bitmap shapeBitmap;

    /**
     * Row and column into ShapeBlurActivity.shapeDrawables for the mask; a shapeIndex of -1 falls
     * back to column 0 of the row.
     */
    public int categoryIndex = 0;
    public int shapeIndex = 6;

    public float rotation = 0;
    float zoom = 1.f;

    /**
     * Copy of imageMatrix's nine values, refreshed in onMeasure and clampPosition and read in
     * onDraw to convert view coordinates into image coordinates.
     */
    public float[] matrixValues;

    /**
     * Static, so every instance shares it; it picks whether onDraw's background copy comes from
     * the blurred or the original activity bitmap, and resetBitmaps sets it back to true.
     */
    public static boolean useBlurred = true;

    int measuredWidth;
    int measuredHeight;

    protected float visibleWidth;
    protected float visibleHeight;

    /**
     * Image pixels per preview pixel along the image's longer side, e.g. a 4000-pixel-wide image
     * in a 1000-pixel preview gives 4; shape sizes in preview pixels are multiplied by it before
     * drawing into the full-size image.
     */
    float imageScale;


    RotateGestureDetector rotateDetector;
    ScaleGestureDetector scaleDetector;


    /**
     * Point of the previous single-finger event, kept null between drags so the first point of a
     * new drag moves nothing.
     */
    PointF lastTouch;


    Context context;

    /**
     * renderShape draws this resource, which is separate from the shapeDrawables entry used for
     * maskShape.
     */
    public int shapeResId = R.raw.b_7;

    int lastHeight, lastWidth;

    float density;

    /**
     * scaledSize is the shape's edge length in preview pixels: the decoded mask's width at first,
     * then multiplied by pinch factors and kept between 100 and 1200.
     */
    public int scaledSize,spare;

    /**
     * Set by the shape-blur screen: hasShape once a shape was picked, blurRadius from the blur bar
     * (25, the first blur, until it moves).
     */
    public boolean hasShape, maskEnabled;
    public int touchMode, blurRadius = 25;
    public float shapeProgress;


    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        this.setDrawingCacheEnabled(true);
    }


    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotateDetector = new RotateGestureDetector(context, new RotateListener());

        imageMatrix = new Matrix();
        matrixValues = new float[9];
        // The matrix scale type makes imageMatrix, not a built-in fit, decide where the drawable
        // appears.
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);


        // The listener feeds both gesture detectors and also drags the shape with one finger.
        setOnTouchListener(new TouchListener(this));

    }


    public void resetBitmaps() {
        originalShader = new BitmapShader(ShapeBlurActivity.originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        blurredShader = new BitmapShader(ShapeBlurActivity.blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(originalShader);

        if (shapeIndex != -1) {
            // The resource is decoded twice so baseShape stays at its original size as the source
            // for later rescaling while maskShape is replaced; the mutable ALPHA_8 copy keeps only
            // the alpha channel.
            maskShape = BitmapFactory.decodeResource(getResources(), ShapeBlurActivity.shapeDrawables[categoryIndex][shapeIndex]).copy(Bitmap.Config.ALPHA_8, true);
            baseShape = BitmapFactory.decodeResource(getResources(), ShapeBlurActivity.shapeDrawables[categoryIndex][shapeIndex]).copy(Bitmap.Config.ALPHA_8, true);
        } else {
            maskShape = BitmapFactory.decodeResource(getResources(), ShapeBlurActivity.shapeDrawables[categoryIndex][0]).copy(Bitmap.Config.ALPHA_8, true);
            baseShape = BitmapFactory.decodeResource(getResources(), ShapeBlurActivity.shapeDrawables[categoryIndex][0]).copy(Bitmap.Config.ALPHA_8, true);
        }

        scaledSize = maskShape.getWidth();
        maskBitmapCanvas = new Canvas(maskBitmap);
        // A new set of bitmaps starts unrotated and with the blurred background.
        rotation = 0;
        useBlurred = true;


        imageCanvas = new Canvas();
        maskCanvas = new Canvas();
        bitmapMatrix = new Matrix();


        // The longer side decides the ratio: width is compared with the preview's width, height
        // with the preview view's current height.
        if (ShapeBlurActivity.imageWidth > ShapeBlurActivity.imageHeight) {
            imageScale = (float) ShapeBlurActivity.imageWidth / ShapeBlurActivity.previewWidth;
        } else {
            imageScale = (float) ShapeBlurActivity.imageHeight / ShapeBlurActivity.previewView.getHeight();
        }

    }

    public void resetPosition() {
        position.set(center);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ShapeBlurActivity.shapeToggle.isChecked()) {
            try {
                // The SVG layer is sized in image pixels, the same size the mask gets below; a
                // null result or an OutOfMemoryError ends the frame before anything is composited.
                shapeBitmap = renderShape(context.getResources(), shapeResId, (int) (scaledSize * imageScale));
                if (shapeBitmap == null) {
                    return;
                }

                bitmapMatrix = new Matrix();
                // Subtracting the matrix translation and dividing by its scale undoes the fit,
                // e.g. translation 0 and scale 0.5 turn view x 500 into image x 1000; subtracting
                // half the layer size then puts the layer's center on that point.
                bitmapMatrix.postTranslate((position.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X] - (scaledSize * imageScale) / 2.f, (position.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y] - (scaledSize * imageScale) / 2.f);
                imageCanvas.drawBitmap(shapeBitmap, bitmapMatrix, null);
            } catch (OutOfMemoryError e) {
                return;
            }
        }

        if (ShapeBlurActivity.originalBitmap != null) {

            try {
                if (useBlurred) {
                    // A fresh mutable copy every frame keeps composites from earlier frames from
                    // accumulating; the background is blurred or original according to useBlurred.
                    workBitmap = ShapeBlurActivity.blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    workBitmap = ShapeBlurActivity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                imageCanvas.setBitmap(workBitmap);
                // The mask is a new full-image ALPHA_8 bitmap each frame, so it holds only the
                // shape at its current place.
                maskBitmap = Bitmap.createBitmap(ShapeBlurActivity.imageWidth, ShapeBlurActivity.imageHeight, Bitmap.Config.ALPHA_8);
                maskCanvas.setBitmap(maskBitmap);
            } catch (Exception e) {
            }


            bitmapMatrix = new Matrix();
            bitmapMatrix.setScale(imageScale, imageScale);
            // After scaling, the shape spans imageScale times scaledSize pixels, so this pivot is
            // its center and rotating does not shift it.
            bitmapMatrix.postRotate(rotation, (imageScale * scaledSize) / 2f, (imageScale * scaledSize) / 2f);
            // Same view-to-image mapping as for the SVG layer, centering the rotated shape on the
            // touch point.
            bitmapMatrix.postTranslate((position.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X] - (imageScale * scaledSize) / 2f, (position.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y] - (imageScale * scaledSize) / 2f);
            maskCanvas.drawBitmap(maskShape, bitmapMatrix, null);

            // Drawing an ALPHA_8 bitmap with a shader paint fills its opaque pixels from the
            // shader, so the original image shows through the shape region of the background copy.
            imageCanvas.drawBitmap(maskBitmap, 0, 0, paint);


            // Drawn over the image as the view shows it; setting it as the image would redraw
            // the view again and again.
            if (workBitmap != null) {
                canvas.drawBitmap(workBitmap, getImageMatrix(), null);
            }

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (lastHeight != measuredWidth || lastHeight != measuredHeight) {
            if (measuredWidth != 0 && measuredHeight != 0) {
                lastHeight = measuredHeight;
                lastWidth = measuredWidth;


                if (zoom == 1.f) {
                    Drawable drawable = getDrawable();
                    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                        return;
                    }
                    int bmpWidth = drawable.getIntrinsicWidth();
                    int bmpHeight = drawable.getIntrinsicHeight();

                    float scales = Math.min((float) measuredWidth / (float) bmpWidth, (float) measuredHeight / (float) bmpHeight);

                    imageMatrix.setScale(scales, scales);


                    // Example: 1000x800 view, 2000x1000 drawable gives scale 0.5, horizontal 0,
                    // vertical 150.
                    float redundantYSpace = measuredHeight - (scales * bmpHeight);
                    redundantYSpace /= 2;

                    float redundantXSpace = measuredWidth - (scales * bmpWidth);
                    redundantXSpace /= 2;


                    imageMatrix.postTranslate(redundantXSpace, redundantYSpace);

                    // In that example the visible image is 1000 by 500 and imageBounds runs from
                    // (0,150) to (1000,650).
                    visibleWidth = measuredWidth - 2 * redundantXSpace;
                    visibleHeight = measuredHeight - 2 * redundantYSpace;

                    center = new PointF(measuredWidth / 2, measuredHeight / 2);

                    imageBounds = new Rect((int) redundantXSpace, (int) redundantYSpace, (int) redundantXSpace + (int) visibleWidth, (int) redundantYSpace + (int) visibleHeight);
                    setImageMatrix(imageMatrix);
                }
                // Clamping shifts imageMatrix, and matrixValues is read again afterwards so onDraw
                // converts with the corrected translation.
                clampPosition();
                imageMatrix.getValues(matrixValues);

            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    void clampPosition() {
        // Reads the current translation, asks clampOffset for the correction along each axis, and
        // applies it only when one is needed.
        imageMatrix.getValues(matrixValues);

        float curTransX = matrixValues[Matrix.MTRANS_X];
        float curTransY = matrixValues[Matrix.MTRANS_Y];

        // Passing visibleWidth times zoom compares the image's on-screen extent with the view
        // size.
        float fixTransX = clampOffset(curTransX, measuredWidth, visibleWidth * zoom);
        float fixTransY = clampOffset(curTransY, measuredHeight, visibleHeight * zoom);
        if (fixTransX != 0f || fixTransY != 0f)
            imageMatrix.postTranslate(fixTransX, fixTransY);


    }


    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // getRotationDelta returns previous angle minus current, so subtracting adds the
            // fingers' turn; e.g. turning from pointing right to pointing down gives -90 and
            // raises rotation by 90, clockwise as Canvas rotates.
            rotation -= detector.getRotationDelta();
            return true;
        }
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {


            float newZoom = detector.getScaleFactor();

            // Under a whole pixel of change, false keeps the detector measuring from the older
            // span until the change adds up.
            if ((int) (scaledSize * newZoom) == scaledSize) {
                return false;
            }
            // The compound assignment truncates to int, e.g. 300 times 1.1 gives 330, and the
            // result is then held between 100 and 1200.
            scaledSize *= newZoom;
            if (scaledSize < 100) {
                scaledSize = 100;
            } else if (scaledSize > 1200) {
                scaledSize = 1200;
            }

            // Rescaling from baseShape each time resamples the untouched original, so repeated
            // pinches do not pile up softening from earlier resizes.
            maskShape = Bitmap.createScaledBitmap(baseShape, scaledSize, scaledSize, true);

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }


    public Bitmap renderShape(Resources resources, int glyphsResId, int layerSize) {
        try {
            // The bitmap is square, with an edge of layerSize times density pixels.
            int scaledWidth = (int) (layerSize * density);


            SVG svg = SVG.getFromResource(resources, glyphsResId);
            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            canvas.save();

            canvas.rotate(rotation, scaledWidth / (2 * density), scaledWidth / (2 * density));
            canvas.scale(scaledWidth / (370 * density), scaledWidth / (370 * density));
            svg.renderToCanvas(canvas);
            canvas.restore();

            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    // Returns the translation needed to bring the offset back inside the allowed range.
    float clampOffset(float offset, float size, float extent) {
        // Allowed range: when the content fits, offset stays within [0, size-extent]; when it is
        // larger, within [size-extent, 0]. E.g. size 1000, extent 1200: offset 50 is above 0 and
        // returns -50, offset -300 is below -200 and returns 100.
        float edge_low, edge_high;
        if (extent <= size) {
            edge_low = 0;
            edge_high = size - extent;
        } else {
            edge_low = size - extent;
            edge_high = 0;
        }
        if (offset < edge_low)
            return (-offset + edge_low);
        else if (offset > edge_high)
            return (-offset + edge_high);
        else
            return 0;
    }
}
