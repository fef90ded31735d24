/*
 * Outlines the text by drawing it twice. It draws first with a stroked paint in the outline
 * colour, then normally on top. The outline width starts at 0, so the text looks plain until
 * setStrokeWidth is called.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with an outline in another colour (names over pictures).
 */
public class StrokeTextView extends AppCompatTextView {

    private int strokeColor = Color.BLACK;
    private float strokeWidth;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next draw, and only while the outline width is above 0.
     */
    public void setStrokColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    /** The outline width in pixels; 0 draws none. */
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            // The outline pass reuses the text view's own paint, so its style, width and colour
            // must all be put back before the fill pass.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            // Putting back the saved ColorStateList, not one colour, keeps the text's pressed and
            // disabled colours.
            setTextColor(textColors);
        }
        super.onDraw(canvas);
    }
}
