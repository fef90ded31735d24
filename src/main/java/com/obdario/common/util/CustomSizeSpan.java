package com.obdario.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at a given size (pixels), lifted so that smaller text lines up with the
 * larger text around it: verticalBias 0 aligns to the baseline, 0.5 centres it.
 */
public class CustomSizeSpan extends ReplacementSpan {

    private final int textSize;
    private final float verticalBias;

    public CustomSizeSpan(int textSize) {
        this(textSize, 0f);
    }

    public CustomSizeSpan(int textSize, float verticalBias) {
        this.textSize = textSize;
        this.verticalBias = verticalBias;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return (int) p.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = new Paint(paint);
        float lineSize = paint.getTextSize();
        p.setTextSize(textSize);
        float shift = (lineSize - textSize) * verticalBias;
        canvas.drawText(text, start, end, x, y - shift, p);
    }
}
