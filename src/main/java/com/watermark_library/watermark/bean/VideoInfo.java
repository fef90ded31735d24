package com.watermark_library.watermark.bean;

import android.graphics.Bitmap;

/**
 * What goes onto a video: the watermark picture. Built with {@link Builder}.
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
    public static class Builder {

        private Bitmap watermark;

        /** Sets the watermark picture. */
        public Builder setWatermark(Bitmap bitmap) {
            this.watermark = bitmap;
            return this;
        }

        public VideoInfo build() {
            return new VideoInfo(watermark);
        }
    }
}
