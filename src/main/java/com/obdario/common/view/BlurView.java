/*
 * Draws a pill shape, a bar whose two ends are half circles, filled with the white_60 color. Each
 * draw builds the path in a new bitmap the size of the canvas, then copies that bitmap onto the
 * view's canvas.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iliaohl.R;

public class BlurView extends View {
    private Paint paint = new Paint();

    public BlurView(Context context) {
        this(context,null);
    }

    /**
     * 绘制两端为半圆的填充背景
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int color= getResources().getColor(R.color.white_60);
        Bitmap dstBmp = Bitmap.createBitmap (canvas.getWidth(), canvas.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas=new Canvas(dstBmp);
        // Both gradient stops are the same color, so the fill is flat; the shader takes over from
        // the white set in the constructor.
        LinearGradient linearGradient = new LinearGradient(0,bitmapCanvas.getHeight(),0,0
                , new int[]{color, color},
                null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // Half the height makes each end a half circle. For a 200 by 40 view the radius is 20 and
        // the right arc's square spans x 160 to 200.
        int radius = bitmapCanvas.getHeight()/2;

        Path path = new Path();
        path.moveTo(radius, 0);
        path.lineTo(bitmapCanvas.getWidth()-radius,0);
        // Starts at the top (-90 degrees) and sweeps 180 degrees clockwise to the bottom of the
        // right end. The left arc later goes from the bottom (90) back to the top.
        path.arcTo(new RectF(bitmapCanvas.getWidth() - bitmapCanvas.getHeight(), 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()),-90,180);
        path.lineTo(radius, bitmapCanvas.getHeight());
        path.arcTo(new RectF(0, 0, bitmapCanvas.getHeight(), bitmapCanvas.getHeight()),90,180);
        path.close();
        bitmapCanvas.drawPath(path,paint);
        canvas.drawBitmap(dstBmp, new Matrix(),paint);
    }



    public BlurView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0 );
    }

    public BlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the fill style and anti-aliasing matter here; onDraw replaces the color with the
        // shader.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

}
