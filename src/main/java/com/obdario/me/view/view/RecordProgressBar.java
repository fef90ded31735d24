/*
 * Draws a circular progress ring: a faint full circle as the track, with a rounded arc over it
 * whose sweep is currentProgress's share of maxProgress, starting at the top and running
 * clockwise. Both setters clamp their input and call invalidate, so each change redraws.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the record button of the voice signature page: it fills clockwise as the
 * recording runs, from 0 to the maximum (milliseconds of the longest recording).
 */
public class RecordProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int currentProgress;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke width is 4dp in pixels, shared by the track and the arc.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FA614A"));
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // Kept at 1 or more, so the sweep division in onDraw never divides by zero.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Sets the filled part, kept between 0 and the maximum.
     */
    public void setProgress(int progress) {
        this.currentProgress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backgroundPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the stroke is not clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // -90 degrees is twelve o'clock; with max 15000 and progress 7500 the sweep is 180, half
        // the ring.
        canvas.drawArc(oval, -90, 360f * currentProgress / maxProgress, false, progressPaint);
    }
}
