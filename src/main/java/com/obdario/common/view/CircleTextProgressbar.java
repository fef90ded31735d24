package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.common.interfaces.ActionCallback;

/**
 * A round countdown around a text (the gift combo button): the ring empties from 100 to 0
 * over the set time and reports each step to the callback as action 118 with the progress
 * left; 0 means the countdown ended.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    /** The action reported with each step of the countdown. */
    public static final int ACTION_PROGRESS = 118;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int outLineColor = Color.TRANSPARENT;
    private int outLineWidth = 2;
    private int progressColor = Color.WHITE;
    private int progressLineWidth = 8;
    private long timeMillis = 3000;
    private int progress = 100;
    private int visiableType;
    private ActionCallback callback;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            progress = Math.max(0, progress - 1);
            invalidate();
            if (callback != null) {
                callback.onAction(ACTION_PROGRESS, Integer.valueOf(progress), null, null);
            }
            if (progress > 0) {
                postDelayed(this, timeMillis / 100);
            } else {
                running = false;
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOutLineColor(int color) {
        this.outLineColor = color;
        invalidate();
    }

    public void setOutLineWidth(int width) {
        this.outLineWidth = width;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        this.progressLineWidth = width;
        invalidate();
    }

    /** How long a full countdown lasts. */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = Math.max(100, timeMillis);
    }

    /** 1 draws only the ring (the text is left to the layout); 0 draws ring and text. */
    public void setVisiableType(int type) {
        this.visiableType = type;
        invalidate();
    }

    public void setCallBack(ActionCallback callback) {
        this.callback = callback;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Counts down from the current progress. */
    public void start() {
        removeCallbacks(step);
        running = true;
        postDelayed(step, timeMillis / 100);
    }

    /** Counts down again from a full ring. */
    public void restart() {
        setProgress(100);
        start();
    }

    public void stop() {
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float inset = Math.max(outLineWidth, progressLineWidth) / 2f;
        bounds.set(inset, inset, w - inset, h - inset);
        paint.setColor(outLineColor);
        paint.setStrokeWidth(outLineWidth);
        canvas.drawOval(bounds, paint);
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressLineWidth);
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, paint);
        if (visiableType != 1) {
            super.onDraw(canvas);
        }
    }
}
