package com.obdario.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

/**
 * Draws a view inside a text, in place of the spanned characters (a link styled as a
 * button). The view is measured to its own size.
 */
public class ViewSpan extends ReplacementSpan {

    private final View view;

    public ViewSpan(View view) {
        this.view = view;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            int h = view.getMeasuredHeight();
            fm.ascent = fm.top = -h;
            fm.descent = fm.bottom = 0;
        }
        return view.getMeasuredWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, bottom - view.getMeasuredHeight());
        view.draw(canvas);
        canvas.restore();
    }
}
