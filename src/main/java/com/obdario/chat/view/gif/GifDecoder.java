package com.obdario.chat.view.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Splits an animated GIF into frames with the platform's GIF decoder: read loads it, then
 * getImage gives the first frame and nextBitmap each following one, every FRAME_DELAY ms of the
 * animation apart. A GIF the animation decoder can't play is shown still, as its first frame.
 * recycle frees the frames.
 */
public class GifDecoder {

    /** Time between two frames taken from the animation, in ms. */
    private static final int FRAME_DELAY = 100;

    private Movie movie;
    private int frameCount;
    private int frameIndex;
    private Bitmap frame;
    /** The still picture of a GIF that could not be animated. */
    private Bitmap still;

    /**
     * Loads the GIF from the stream; false when it is not a GIF the decoder can read.
     */
    public boolean read(InputStream is) {
        recycle();
        byte[] bytes = readAll(is);
        movie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            still = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            frameCount = still == null ? 0 : 1;
            return still != null;
        }
        int duration = movie.duration();
        frameCount = duration <= 0 ? 1 : Math.max(1, duration / FRAME_DELAY);
        frameIndex = 0;
        return true;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** How long frame i is shown, in ms. */
    public int getDelay(int i) {
        return FRAME_DELAY;
    }

    /** The first frame, null when nothing was read. */
    public Bitmap getImage() {
        frameIndex = 0;
        return draw(0);
    }

    /** The frame after the one returned last. */
    public Bitmap nextBitmap() {
        if (frameCount == 0) {
            return null;
        }
        frameIndex = (frameIndex + 1) % frameCount;
        return draw(frameIndex);
    }

    public void recycle() {
        frame = null;
        still = null;
        movie = null;
        frameCount = 0;
        frameIndex = 0;
    }

    private static byte[] readAll(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap draw(int index) {
        if (movie == null) {
            return still;
        }
        frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        movie.setTime(index * FRAME_DELAY);
        movie.draw(new Canvas(frame), 0, 0);
        return frame;
    }
}
