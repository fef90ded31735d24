/*
 * Bitmap helpers: decoding files within a size bound, scaling, cropping, rounding corners, share
 * thumbnails, the video watermark and the live-room share poster.
 */
package com.obdario.control.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;

/**
 * Methods share isInvalid as their guard: most return a null, recycled or zero-sized bitmap
 * unchanged, the byte methods give an empty array, and composePoster gives null. The methods
 * differ in who frees the source. compressBitmap recycles its input whenever it makes a new one,
 * so decodeBitmap can chain into it. scaleBitmap, toRoundCorner and the thumbnail methods leave
 * that to a flag. cropBitmap, createWatermark and composePoster never touch their inputs.
 * toSmallThumbBytes feeds scaleBitmap into compressToLimit and frees the smaller copy itself.
 */
public class BitmapUtil {

    /** WeChat refuses share thumbnails above 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static boolean isInvalid(Bitmap bitmap) {
        // Recycled and zero-sized bitmaps count as invalid too, because drawing, scaling or
        // compressing them would throw.
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0;
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return isInvalid(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // A file that can't be decoded gives null, and so does running out of memory, which is
            // caught here rather than crashing.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    /** Decodes path sampled down so that neither side is far above the bound, then fits it. */
    public static Bitmap decodeBitmap(CompressSize size, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Without a usable bound the file is decoded at full size.
        if (size == null || size.width <= 0 || size.height <= 0) {
            return decodeFile(path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated; a file that isn't an image leaves them at or below zero.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles only while both halved sides stay at or above the bound, so the
        // decoded image is never smaller than the bound. For 4000x3000 with a 1000x1000 bound: 2
        // passes (2000, 1500), 4 fails (750 < 1000), so it decodes at 2000x1500 and compressBitmap
        // brings it to 1000x750.
        while (bounds.outWidth / (sample * 2) >= size.width && bounds.outHeight / (sample * 2) >= size.height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        return compressBitmap(size, bitmap);
    }

    /** Same as {@link #compressBitmap}. */
    public static Bitmap scale(CompressSize size, Bitmap bitmap) {
        return compressBitmap(size, bitmap);
    }

    /** Scales bitmap down to fit size; a bitmap already inside it is returned as it is. */
    public static Bitmap compressBitmap(CompressSize size, Bitmap bitmap) {
        if (isInvalid(bitmap) || size == null || size.width <= 0 || size.height <= 0) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect. For 2000x1500 into 1000x1000 it is min(0.5, 0.667) =
        // 0.5.
        float scale = Math.min((float) size.width / bitmap.getWidth(), (float) size.height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, ..) keeps a very thin bitmap from rounding to a zero side, which
        // createScaledBitmap rejects.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may hand back the same object when the size doesn't change, so
        // recycling it then would free the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Scales so that the longer side is maxSide pixels; recycleSource frees the original. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide, boolean recycleSource) {
        if (isInvalid(bitmap) || maxSide <= 0) {
            return bitmap;
        }
        // Unlike compressBitmap this also enlarges. 800x600 with maxSide 200 gives scale 0.25 and
        // 200x150; with maxSide 1600 it gives 1600x1200.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** The centre of bitmap, scaled to fill width x height. */
    public static Bitmap cropBitmap(int width, int height, Bitmap bitmap) {
        if (isInvalid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The larger ratio makes the source cover the whole target, and the overflow is cut evenly
        // from both sides. For 400x300 into 100x100: scale 0.333, source area 300x300, left 50,
        // top 0.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int srcW = Math.round(width / scale);
        int srcH = Math.round(height / scale);
        int left = (bitmap.getWidth() - srcW) / 2;
        int top = (bitmap.getHeight() - srcH) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, new Rect(left, top, left + srcW, top + srcH),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** A copy with corners rounded by radius pixels; recycleSource frees the original. */
    public static Bitmap toRoundCorner(Bitmap bitmap, float radius, boolean recycleSource) {
        if (isInvalid(bitmap)) {
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, so the
        // corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (recycleSource) {
            bitmap.recycle();
        }
        return output;
    }

    /** JPEG bytes for a share thumbnail, lowering the quality until it fits 32 KB. */
    public static byte[] toThumbBytes(Bitmap bitmap, boolean recycle) {
        return compressToLimit(bitmap, recycle, THUMB_MAX_BYTES);
    }

    /** Like toThumbBytes, but first brought down to at most 120 pixels a side. */
    public static byte[] toSmallThumbBytes(Bitmap bitmap, boolean recycle) {
        if (isInvalid(bitmap)) {
            return new byte[0];
        }
        // The intermediate copy is made without recycling the original, so the caller's recycle
        // flag alone decides the original's fate.
        Bitmap small = Math.max(bitmap.getWidth(), bitmap.getHeight()) > 120 ? scaleBitmap(bitmap, 120, false) : bitmap;
        // small != bitmap is true only for the scaled copy made here, which nobody else holds, so
        // it is freed after compressing.
        byte[] bytes = compressToLimit(small, small != bitmap, THUMB_MAX_BYTES);
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    private static byte[] compressToLimit(Bitmap bitmap, boolean recycle, int limit) {
        if (isInvalid(bitmap)) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 down to 10 at most. If the JPEG is still over limit at
        // quality 10, those bytes are returned anyway.
        while (out.size() > limit && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * The watermark put on shared videos and pictures: the logo with the inviter's code under it,
     * scaled by scale (1 fits a 1400 pixel wide picture).
     */
    public static Bitmap createWatermark(Bitmap logo, String code, float scale) {
        if (isInvalid(logo)) {
            return logo;
        }
        if (scale <= 0f) {
            scale = 1f;
        }
        int logoW = Math.max(1, Math.round(logo.getWidth() * scale));
        int logoH = Math.max(1, Math.round(logo.getHeight() * scale));
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28f * scale);
        textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        boolean hasCode = !TextUtils.isEmpty(code);
        // The text row is one font spacing high and is left out entirely when there is no code.
        int textH = hasCode ? Math.round(textPaint.getFontSpacing()) : 0;
        // The canvas is as wide as the wider of the logo and the text, and the logo is centred
        // across it.
        int width = Math.max(logoW, hasCode ? Math.round(textPaint.measureText(code)) : 0);
        Bitmap result = Bitmap.createBitmap(width, logoH + textH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(logo, null, new Rect((width - logoW) / 2, 0, (width + logoW) / 2, logoH),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        if (hasCode) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so the baseline at logoH - ascent puts the top of the text right
            // at the bottom of the logo. At scale 0.5 the text is 14 pixels.
            canvas.drawText(code, width / 2f, logoH - textPaint.ascent(), textPaint);
        }
        return result;
    }

    /**
     * The share poster: background with the avatar and the QR code drawn at their top-left
     * corners and two lines of text centred on their x, tops at their y. Positions are in the
     * background's pixels.
     */
    public static Bitmap composePoster(Context context, Bitmap background,
                                       Bitmap avatar, int avatarX, int avatarY,
                                       Bitmap qrCode, int qrX, int qrY,
                                       String line1, int line1X, int line1Y,
                                       String line2, int line2X, int line2Y) {
        if (isInvalid(background)) {
            return null;
        }
        // A mutable ARGB_8888 copy is drawn on, so the background passed in stays as it was and
        // can be reused.
        Bitmap poster = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(poster);
        Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (!isInvalid(avatar)) {
            canvas.drawBitmap(avatar, avatarX, avatarY, bitmapPaint);
        }
        if (!isInvalid(qrCode)) {
            canvas.drawBitmap(qrCode, qrX, qrY, bitmapPaint);
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp is converted through the display metrics, so the text size follows the device
        // density and font scale while positions stay in background pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        if (!TextUtils.isEmpty(line1)) {
            // Subtracting the negative ascent moves the baseline down, so line1Y marks the top of
            // the text rather than its baseline.
            canvas.drawText(line1, line1X, line1Y - textPaint.ascent(), textPaint);
        }
        if (!TextUtils.isEmpty(line2)) {
            canvas.drawText(line2, line2X, line2Y - textPaint.ascent(), textPaint);
        }
        return poster;
    }
}
