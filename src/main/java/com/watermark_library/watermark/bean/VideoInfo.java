package com.watermark_library.watermark.bean;

import android.graphics.Bitmap;

/**
 * What goes onto a video: the watermark picture. Built with {@link a_2}.
 */
public class VideoInfo {

    private final Bitmap watermark;

    VideoInfo(Bitmap watermark) {
        this.watermark = watermark;
    }

    public Bitmap getWatermark() {
        return watermark;
    }

    /** Builder of VideoInfo. */
    public static class a_2 {

        private Bitmap watermark;

        /** Sets the watermark picture. */
        public a_2 a(Bitmap bitmap) {
            this.watermark = bitmap;
            return this;
        }

        public VideoInfo build() {
            return new VideoInfo(watermark);
        }
    }
}
