/*
 * Small preview view that draws the current brush as a circle centred in itself, stroked and also
 * filled when hollow is false. The radius is half of shapeRadiusRatio times the shared
 * TouchImageView_blur.brushSize, and the view enlarges its own layout once that circle's diameter
 * passes 150 pixels.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BrushView_blur extends View {

    BrushPaint shape;
    /**
     * Starts true, so only the outline is drawn until it is cleared.
     */
    boolean hollow = true;
    float shapeOpacity;
    float shapeRadiusRatio;

    public BrushView_blur(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        createShape();
    }

    public void createShape() {
        shape = new BrushPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Nothing is drawn before layout, while the view has no size.
        if (viewWidth != 0 && viewHeight != 0) {
            float x = viewWidth / 2.0F;
            float y = viewHeight / 2.0F;
            float shapeRadius;
            if (!(viewWidth > viewHeight)) {
                shapeRadius = (shapeRadiusRatio * TouchImageView_blur.brushSize) / 2;
            } else {
                shapeRadius = (shapeRadiusRatio * TouchImageView_blur.brushSize) / 2;
            }
            // Grow the view so that large brushes still fit inside it
            if (((int) shapeRadius * 2) > 150) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                // Side is the diameter plus 40 pixels of margin; e.g. radius 100 gives 240.
                // setLayoutParams requests a new layout, after which the circle is drawn again in
                // the larger view.
                int shapeSize = (int) (shapeRadius * 2) + 40;
                layoutParams.width = shapeSize;
                layoutParams.height = shapeSize;
                layoutParams.alignWithParent = true;
                setLayoutParams(layoutParams);
            }
            shape.setCirclePath(x, y, shapeRadius, Path.Direction.CCW);
            canvas.drawPath(shape.getPath(), shape.getStrokePaint());
            if (!hollow) {
                canvas.drawPath(shape.getPath(), shape.getFillPaint());
            }
        }
    }

    /** Opacity of the brush fill, as an alpha from 0 to 255. */
    public void setShapeOpacity(float opacity) {
        shapeOpacity = opacity;
        // The int cast truncates any fraction of the opacity.
        shape.setFillAlpha((int) opacity);
    }

    /**
     * Multiplies brushSize in onDraw, so a change shows on the next redraw.
     */
    public void setShapeRadiusRatio(float ratio) {
        shapeRadiusRatio = ratio;
    }

}
