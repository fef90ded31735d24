/*
 * Draws the image, then lays a translucent black layer over it while the view is pressed.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that darkens while it is pressed, as feedback for a tap.
 */
public class MaskImageView extends AppCompatImageView {

    /**
     * An alpha of 0x40 is about a quarter-opaque black.
     */
    private static final int MASK = Color.argb(0x40, 0, 0, 0);

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A change in pressed state does not redraw the image by itself, so this forces onDraw to
        // add or remove the mask.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(MASK);
        }
    }
}
