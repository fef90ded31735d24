package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A water-level wave over a square area: the wave's height range is set with
 * {@link #setWaveRange(float, float)}, its swing with {@link #setAmplitude(float)}.
 */
public class WaveViewSquare2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude = 10f;
    private float waveHeight;
    private float percent = 50f;
    private float phase;

    public WaveViewSquare2(Context context) {
        this(context, null);
    }

    public WaveViewSquare2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        invalidate();
    }

    /**
     * @param waveHeight the height the wave may use, in pixels
     * @param percent    the water level within it, 0..100
     */
    public void setWaveRange(float waveHeight, float percent) {
        this.waveHeight = waveHeight;
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float range = waveHeight > 0 ? waveHeight : h;
        float level = h - range * percent / 100f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (level + amplitude * Math.sin(2 * Math.PI * x / Math.max(1, w) + phase)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        phase += 0.15f;
        postInvalidateDelayed(40);
    }
}
