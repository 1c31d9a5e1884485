/*
 * Overlay view that draws the brush cursor as a filled circle with an outline. Callers set its
 * public fields and must invalidate the view to redraw it.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.telnonex.photo.editor.hdphotodslrcamera.activity.BrushPaint;

/**
 * Draws the brush over the picture: a circle of radius where the stroke lands, offset pixels above
 * the finger at (centerX, centerY).
 */
public class BrushImageView extends View {
    public float centerX;
    public float centerY;
    public float radius;
    public int offset;
    private final BrushPaint brushPaint = new BrushPaint();

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setFillAlpha(80);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: centerY 300 and offset 50 draw the circle centred at y 250.
        float strokeY = centerY - offset;
        brushPaint.setCirclePath(centerX, strokeY, radius, Path.Direction.CW);
        // The fill is drawn first and the outline on top of it.
        canvas.drawPath(brushPaint.getPath(), brushPaint.getFillPaint());
        canvas.drawPath(brushPaint.getPath(), brushPaint.getStrokePaint());
    }
}
