/*
 * Draws an image inside text, centered vertically on the line, and reports line metrics sized to
 * the drawable so the line is tall enough to hold it.
 */
package com.obdario.chat.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import app.helper.CommonHelper;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translation from shifting anything the canvas draws after this
        // span.
        canvas.save();

        // The vertical offset comes from CommonHelper.divideAdd, using the line height (bottom -
        // top), the drawable's bottom bound, 2 and the line top.
        int transY = CommonHelper.divideAdd(bottom - top, b.getBounds().bottom, 2, top);
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetrics) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fontMetrics != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // This runs only when layout passes a metrics object; the reported ascent and descent
            // make the line exactly as tall as the drawable, raised by a quarter of the font
            // height. Example: font top -40 and bottom 12 give fontHeight 52 and centerY 13, and a
            // 40 px drawable then gives top -33 and bottom 7.
            int centerY = fontHeight / 4;
            int halfDrHeight = drHeight / 2;
            int top = -(halfDrHeight + centerY);
            int bottom = halfDrHeight - centerY;

            fontMetrics.ascent = top;
            fontMetrics.top = top;
            fontMetrics.bottom = bottom;
            fontMetrics.descent = bottom;
        }
        // The advance width is the right edge of the bounds, which equals the image width when the
        // bounds start at x 0.
        return rect.right;
    }
}
