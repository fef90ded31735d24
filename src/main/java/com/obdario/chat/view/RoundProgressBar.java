/*
 * Draws a faint full-circle track, then a white arc over it that sweeps progress/max of a turn
 * from the top; the setters clamp their input and request a redraw.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to max, 100 unless set) of an upload, a
 * download or a playing voice message.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        // A max of zero or less falls back to 100, which keeps onDraw's division non-zero.
        this.max = max <= 0 ? 100 : max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max so the arc never exceeds one turn; postInvalidate lets background
        // threads call this.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the ring's edge from being cut off at the
        // view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Example: progress 25 of 100 sweeps 90 degrees, from -90 (the top) to 0.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
