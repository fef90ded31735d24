/*
 * Draws a circular progress ring. First it paints a full circle in a default colour as the track,
 * then a gradient arc starting at the top and running clockwise, whose sweep is currentCount /
 * maxCount of 360 degrees. Width follows the parent's size, and height defaults to 15dp unless it
 * is given exactly. setMaxCount must be called before setCurrentCount, because the count is
 * clamped to the max at the time it is set.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

public class ProgressView extends View {
    private float currentCount, maxCount;
    private String currentLevel;
    // 定义画笔
    private Paint paint = new Paint();
    /**
     * Field initialisers run after the View constructor, so getContext() is available to toPixels
     * here. The stroke is 3dp.
     */
    private int strokeWidth = toPixels(3);
    private int viewWidth, viewHeight;
    /**
     * Static, so it is read once when the class loads. ApplicationBase.instance must already exist
     * by then.
     */
    private static final int gradientColors[] = new int[]{ApplicationBase.instance.getResources().getColor(R.color.red_show_start), ApplicationBase.instance.getResources().getColor(R.color.red_show_end)};

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setStrokeWidth(strokeWidth); // 笔宽3dp
        paint.setStyle(Paint.Style.STROKE);// 设置中空的样式
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.TRANSPARENT);// 设置透明
    }

    /**
     * Rounds to the nearest pixel away from zero. For example, 3dp at density 2.75 gives 8.25 +
     * 0.5 = 8.75, which truncates to 8.
     */
    private int toPixels(int dp) {
        return Float.valueOf(dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f)).intValue();
    }

    public String getCrrentLevel() {
        return currentLevel;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public float getMaxCount() {
        return maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is inset by the stroke width on every side so the thick stroke stays
        // inside the view.
        RectF rect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        paint.setColor(ApplicationBase.instance.getResources().getColor(R.color.red_show_default));
        // 用于定义的圆弧的形状和大小的界限
        canvas.drawArc(rect, 0, 360, false, paint);

        // For example, a count of 30 with a max of 120 gives 0.25.
        float section = currentCount / maxCount;

        // The gradient's horizontal end is scaled by section, so even a short arc spans the full
        // colour range.
        Shader mShader = new LinearGradient(strokeWidth, strokeWidth, (viewWidth - strokeWidth) * section, viewHeight - strokeWidth, gradientColors, null, Shader.TileMode.MIRROR);
        paint.setShader(mShader);
        AppLogs.log(Log.WARN, "Sam", "section==" + section);
        // A start of -90 degrees is 12 o'clock. With section 0.25 the sweep is 90 degrees and ends
        // at 3 o'clock.
        canvas.drawArc(rect, -90, 360 * section, false, paint);
        // The shader is cleared so the next frame's track is drawn in the plain colour.
        paint.setShader(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and AT_MOST both take the parent's size. UNSPECIFIED gives a width of 0.
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSpecSize;
        } else {
            viewWidth = 0;
        }

        // Height is 15dp unless the parent gives it exactly.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = toPixels(15);
        } else {
            viewHeight = heightSpecSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setCrrentLevel(String crrentLevel) {
        this.currentLevel = crrentLevel;
    }

    public void setCurrentCount(float currentCount) {
        // The count is clamped to the max known at the time of the call. With the default max of
        // 0, any count becomes 0. invalidate() redraws the ring.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    /**
     * Does not redraw. The new max shows on the next invalidate, for example from setCurrentCount.
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

}
