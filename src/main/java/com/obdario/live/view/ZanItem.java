package com.obdario.live.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.Random;

/**
 * One heart of a {@link ZanView}: it rises from the bottom middle on a swaying path and fades
 * out in {@link #DURATION} ms.
 */
public class ZanItem {

    static final long DURATION = 3000;
    private static final Random RANDOM = new Random();

    private final Bitmap bitmap;
    private final ZanView zanView;
    private final long startTime;
    private final float sway;
    private final float phase;

    public ZanItem(Bitmap bitmap, ZanView zanView) {
        this.bitmap = bitmap;
        this.zanView = zanView;
        this.startTime = SystemClock.uptimeMillis();
        this.sway = 0.15f + RANDOM.nextFloat() * 0.25f;
        this.phase = RANDOM.nextFloat() * (float) Math.PI * 2;
    }

    /** Whether the heart has finished rising. */
    boolean isDone(long now) {
        return now - startTime >= DURATION;
    }

    /** Draws the heart where it is at the given time. */
    void draw(Canvas canvas, Paint paint, long now) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float t = Math.min(1f, (now - startTime) / (float) DURATION);
        int width = zanView.getWidth();
        int height = zanView.getHeight();
        float x = width / 2f - bitmap.getWidth() / 2f
                + (float) Math.sin(phase + t * Math.PI * 2) * sway * width / 2f;
        float y = (height - bitmap.getHeight()) * (1f - t);
        paint.setAlpha((int) (255 * (1f - t)));
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
