/*
 * A ring drawn inside the view's bounds (e.g. around a guard's avatar): stroke width 2dp, white
 * unless setStrokeColor changes it.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleStrokeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleStrokeView(Context context) {
        this(context, null);
    }

    public CircleStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The 2dp stroke is turned into pixels with the screen density, e.g. 2 x 3.0 = 6px on a
        // density-3 screen.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the circle's path, so its width is taken off the diameter to
        // keep the ring inside the view: a 100x60px view with a 6px stroke gets radius (60 - 6) /
        // 2 = 27.
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
        // A view not yet laid out (size 0) or narrower than the stroke draws nothing.
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
