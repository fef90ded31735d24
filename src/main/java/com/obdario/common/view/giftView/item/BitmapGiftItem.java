package com.obdario.common.view.giftView.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obdario.common.view.giftView.GiftView;

/**
 * One gift picture played by a GiftView: it rises from the bottom centre to the middle of the view
 * and fades out over the last third of its time.
 */
public class BitmapGiftItem {

    private static final long DURATION = 2000L;

    private final Bitmap bitmap;
    private final GiftView giftView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;

    public BitmapGiftItem(Bitmap bitmap, GiftView giftView) {
        this.bitmap = bitmap;
        this.giftView = giftView;
    }

    public void start(long now) {
        startTime = now;
    }

    /** Draws the frame of time now; false once the gift has finished playing. */
    public boolean draw(Canvas canvas, long now) {
        float progress = (now - startTime) / (float) DURATION;
        if (bitmap == null || bitmap.isRecycled() || progress >= 1f) {
            return false;
        }
        int width = giftView.getWidth();
        int height = giftView.getHeight();
        float left = (width - bitmap.getWidth()) / 2f;
        float bottom = height - (height / 2f) * Math.min(progress * 1.5f, 1f);
        paint.setAlpha(progress < 2f / 3f ? 255 : (int) (255 * (1f - progress) * 3f));
        canvas.drawBitmap(bitmap, left, bottom - bitmap.getHeight(), paint);
        return true;
    }
}
