/*
 * Draws three sine curves across the view, centred on its vertical middle, from the public
 * amplitude and phase fields. Each onDraw builds one path per curve from those two fields. The
 * view never changes phase or schedules a redraw itself, so the owner must update phase and call
 * invalidate for the curves to move.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sine waves that follow the microphone level while recording: the owner sets
 * {@link #amplitude} (0..1) and advances {@link #phase} by {@link #phaseStep}, then invalidates.
 */
public class DrawWaverView extends View {

    private static final int WAVES = 3;

    public float amplitude;
    public float phase;
    public float phaseStep = 0.1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DrawWaverView(Context context) {
        this(context, null);
    }

    public DrawWaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float mid = getHeight() / 2f;
        // The level is clamped to 0.05..1, so silence still shows a small wave: with a height of
        // 200, mid is 100 and amplitude 0 gives a peak of 5 px.
        float maxAmp = mid * Math.max(0.05f, Math.min(1f, amplitude));
        for (int i = 0; i < WAVES; i++) {
            float progress = 1f - (float) i / WAVES;
            // Curve 0 gets the full peak, curve 1 (progress 2/3) half of it, and curve 2 (progress
            // 1/3) gets 0, a flat line.
            float amp = (1.5f * progress - 0.5f) * maxAmp;
            // The first curve is opaque; the others fade to progress/3, giving alpha 56 for curve
            // 1 and 28 for curve 2.
            paint.setAlpha((int) (255 * (i == 0 ? 1f : progress / 3f)));
            path.reset();
            for (int x = 0; x <= w; x += 4) {
                // A parabola that is 0 at both edges and 1 at the centre, so every curve is pinned
                // to mid at x = 0 and x = w.
                float scaling = (float) (-Math.pow(2f * x / w - 1f, 2) + 1);
                float y = (float) (scaling * amp * Math.sin(2 * Math.PI * x / w * 1.5 + phase) + mid);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
