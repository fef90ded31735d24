/*
 * Clips its children to rounded corners with a separate radius per corner and can draw an outline.
 * dispatchDraw draws the children into an offscreen layer and erases each corner's outer region
 * with a DST_OUT paint. It then composites the layer and draws the stroke on top so the stroke is
 * not erased.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iliaohl.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private Paint clearPaint;
    private Paint cornerPaint;
    private Paint strokePaint;

    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;
    private float strokeWidth;
    private int strokeColor;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.RoundAngleFrameLayout);
            // Attribute 4 is the shared radius and each corner falls back to it. For example, a
            // shared radius of 8 with only attribute 5 set to 16 gives top-left 16 and the other
            // three corners 8. Without attrs every value is 0, so nothing is cut and no stroke is
            // drawn.
            float radiusAll = ta.getDimension(4, 0);
            radiusTopLeft = ta.getDimension(5, radiusAll);
            radiusTopRight = ta.getDimension(6, radiusAll);
            radiusBottomLeft = ta.getDimension(0, radiusAll);
            radiusBottomRight = ta.getDimension(1, radiusAll);
            strokeWidth = ta.getDimension(3, 0);
            // Stroke color defaults to the white color resource when the attribute is absent.
            strokeColor = ta.getColor(2, getResources().getColor(R.color.white));
            ta.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination alpha wherever this paint covers, so filled corner shapes
        // become transparent; only the paint's alpha matters, not its color.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The offscreen layer keeps DST_OUT confined to the children's pixels; without it the
        // erase would also cut through whatever is drawn beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);


        // 左上
        if (radiusTopLeft > 0) {
            // Traces the area between the square corner and the quarter circle. With radius 10 it
            // goes (0,10) to (0,0) to (10,0), then arcs back toward (0,10) along the circle in the
            // rect from 0 to 20.
            Path path = new Path();
            path.moveTo(0, radiusTopLeft);
            path.lineTo(0, 0);
            path.lineTo(radiusTopLeft, 0);
            path.arcTo(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        // 右上
        if (radiusTopRight > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - radiusTopRight, 0);
            path.lineTo(width, 0);
            path.lineTo(width, radiusTopRight);
            // Each corner uses the same shape: two edges of the square corner, then a 90-degree
            // arc of a circle whose bounding square of side 2r sits in that corner.
            path.arcTo(new RectF(width - radiusTopRight * 2, 0, width, radiusTopRight * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        // 左下
        if (radiusBottomLeft > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - radiusBottomLeft);
            path.lineTo(0, height);
            path.lineTo(radiusBottomLeft, height);
            path.arcTo(new RectF(0, height - radiusBottomLeft * 2, radiusBottomLeft * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        // 右下
        if (radiusBottomRight > 0) {
            int width = getWidth();
            int height = getHeight();
            Path path = new Path();
            path.moveTo(width - radiusBottomRight, height);
            path.lineTo(width, height);
            path.lineTo(width, height - radiusBottomRight);
            path.arcTo(new RectF(width - radiusBottomRight * 2, height - radiusBottomRight * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }


        // Compositing the layer applies the erased corners to the children's drawing.
        canvas.restore();


        // Drawn after restore so the corner erase cannot remove it; the rounded rect uses
        // the same per-corner radii as the clipped corners.
        if (strokeWidth > 0) {
            Path path = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            float[] radii = {radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight,
                    radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
            path.addRoundRect(rectF, radii, Path.Direction.CCW);
            canvas.drawPath(path, strokePaint);
        }
    }
}
