package com.obdario.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: scaling, blurring, rounding, overlaying and saving.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The bitmap scaled to the given size. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The bitmap scaled to the given percentage of its size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int percent) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.max(1, bitmap.getWidth() * percent / 100);
        int h = Math.max(1, bitmap.getHeight() * percent / 100);
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** A bitmap decoded for mdpi scaled to the screen's density. */
    public static Bitmap fitDensity(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return resize(bitmap, Math.round(bitmap.getWidth() * density), Math.round(bitmap.getHeight() * density));
    }

    /**
     * A blurred copy (a stack blur over the ARGB pixels); the source is left untouched.
     *
     * @param radius the blur radius in pixels, 1 or more
     */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // two box-blur passes, horizontal then vertical
        int[] tmp = new int[w * h];
        boxBlur(pix, tmp, w, h, radius, true);
        boxBlur(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, clamp(i, len), w, horizontal)];
                a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (rr / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int cOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int cIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                rr += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    public static Bitmap blurBitmap(Bitmap source, int radius) {
        return blur(source, radius);
    }

    public static Bitmap processBitmap(Bitmap source, int radius) {
        return blur(source, radius);
    }

    /** The bitmap cut to a circle (its centred square). */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return toRoundCorner(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size), size / 2f);
    }

    /** The bitmap with its corners rounded by the given radius. */
    public static Bitmap toRoundBitmap(Bitmap bitmap, float radius) {
        return toRoundCorner(bitmap, radius);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    /**
     * Draws a drawable into a new bitmap of the given size; 0 takes the drawable's own size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && width == 0 && height == 0) {
            return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
        int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Draws the icon over the (mutable) background, top left aligned. */
    public static void overlay(Bitmap icon, Bitmap background) {
        if (icon == null || background == null || !background.isMutable()) {
            return;
        }
        new Canvas(background).drawBitmap(icon, 0, 0, null);
    }

    /** A copy of the background with the bitmap drawn at (left, top). */
    public static Bitmap drawBitmap(Bitmap background, Bitmap bitmap, int left, int top) {
        if (background == null) {
            return bitmap;
        }
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap != null) {
            new Canvas(out).drawBitmap(bitmap, left, top, null);
        }
        return out;
    }

    public static Bitmap overlayBitmap(Bitmap background, Bitmap bitmap, int left, int top) {
        return drawBitmap(background, bitmap, left, top);
    }

    /** A copy with the text drawn centred near the bottom, in white at the given size. */
    public static Bitmap drawText(Bitmap background, String text, float textSize) {
        if (background == null) {
            return null;
        }
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        String t = text == null ? "" : text;
        paint.getTextBounds(t, 0, t.length(), bounds);
        float x = (out.getWidth() - bounds.width()) / 2f;
        float y = out.getHeight() - textSize;
        new Canvas(out).drawText(t, x, y, paint);
        return out;
    }

    /** Saves the bitmap as JPEG to dir + name + ".jpg"; the path, or "" when it fails. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(dir + name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    /** Tells the media scanner about a new file so galleries show it. */
    @SuppressWarnings("deprecation")
    public static void scanFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
