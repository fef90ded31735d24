/*
 * Adds a white ring on top of what CircleImageView draws. super.onDraw paints the round image
 * first, then a stroke circle of borderWidth pixels is drawn over it. No ring is drawn while
 * borderWidth is 0. setBorderWidth redraws the view at once.
 */
package com.obdario.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.obdario.common.view.CircleImageView;

/**
 * A round image with a ring around it (the gift receiver's avatar when selected).
 */
public class CircleBorderImageView extends CircleImageView {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleBorderImageView(Context context) {
        this(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
    }

    /** The ring width in pixels; 0 draws no ring. */
    public void setBorderWidth(int width) {
        // Negative widths are clamped to 0, which hides the ring.
        this.borderWidth = Math.max(0, width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius is pulled in by half the width. For
            // example, a 100×80 view with width 4 gives r = 40 − 2 = 38. The ring's outer edge
            // then reaches 40, touching the shorter sides.
            float r = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, border);
        }
    }
}
