/*
 * Holds the drawing tools for a circular brush outline: a black 8 px stroke paint, a gray fill
 * paint whose alpha can be changed, and a path that is rebuilt as a single circle.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class BrushPaint
{
    private Paint strokePaint;
    private Path brushPath;
    Shader shader;
    private Paint fillPaint;

    public BrushPaint()
    {
        // A bare Shader draws nothing by itself, and here it is not set on either paint.
        this.shader = new Shader();
        this.strokePaint = new Paint();
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStrokeWidth(8f);
        this.strokePaint.setStyle(Paint.Style.STROKE);

        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.GRAY);
        this.fillPaint.setStrokeWidth(8f);
        // Stroke width has no effect on a paint with FILL style.
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.brushPath = new Path();
    }

    public void setCirclePath(float centerX, float centerY, float radius, Path.Direction dir)
    {
        // The path is reset first, so it always holds just the latest circle.
        this.brushPath.reset();
        this.brushPath.addCircle(centerX, centerY, radius, dir);
    }

    public Paint getStrokePaint() {
        return this.strokePaint;
    }
    public Path getPath() {return this.brushPath;}
    public Paint getFillPaint() {return this.fillPaint;}

    public void setFillAlpha(int alpha)
    {
        // Only the fill paint's alpha changes; the outline stays opaque black.
        this.fillPaint.setAlpha(alpha);
    }
}
