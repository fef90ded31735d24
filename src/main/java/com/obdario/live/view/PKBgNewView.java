package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The background of a PK between two live rooms: a purple-red gradient around the band where the
 * two videos sit (from {@link #setOutTop(int)}, {@link #setOutHeight(int)} pixels high), which is
 * left clear.
 */
public class PKBgNewView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int outTop;
    private int outHeight;

    public PKBgNewView(Context context) {
        super(context);
    }

    public PKBgNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The top of the video band, in pixels from the view's top. */
    public void setOutTop(int outTop) {
        this.outTop = outTop;
        invalidate();
    }

    /** The height of the video band, in pixels. */
    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
        invalidate();
    }

    public int getOutHeight() {
        return outHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setShader(new LinearGradient(0, 0, 0, height, Color.parseColor("#3A1C71"), Color.parseColor("#D76D77"),
                Shader.TileMode.CLAMP));
        int bandTop = Math.max(0, Math.min(outTop, height));
        int bandBottom = Math.max(bandTop, Math.min(outTop + outHeight, height));
        canvas.drawRect(0, 0, width, bandTop, paint);
        canvas.drawRect(0, bandBottom, width, height, paint);
    }
}
