/*
 * Clips the image to a rounded rectangle the size of the view before the normal drawing, once
 * setCornerRadius has set a positive radius. The starting radius of 0 draws as a plain ImageView.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners (radius in dp, 0 = square), clipped when drawn.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radiusPx;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The corner radius in dp. */
    public void setCornerRadius(float radiusDp) {
        // Converted to pixels once here so onDraw needs no display metrics; invalidate redraws
        // with the new radius.
        radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radiusPx > 0) {
            // Rebuilt on each draw from the current width and height, so a resize needs no extra
            // call; the Path and RectF are reused rather than created per frame.
            clip.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(bounds, radiusPx, radiusPx, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
