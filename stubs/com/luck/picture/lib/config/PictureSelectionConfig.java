// Stand-in for PictureSelector 2.x PictureSelectionConfig: the shared options of the last selection
// (the page that started it, and the cropping and compression asked for its pictures).
package com.luck.picture.lib.config;

import android.content.Context;

public final class PictureSelectionConfig {

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    /** Name of the page that started the last selection. */
    public String fromActivity;

    /** The application, where picked pictures are read and their copies written (its cache). */
    public Context context;
    /** Whether each picked picture is cropped (to the aspect ratio, within cropWidth x cropHeight). */
    public boolean enableCrop;
    /** Whether each picked picture (the cropped one when cropped) is compressed. */
    public boolean isCompress;
    /** The crop's aspect ratio x:y; 0 keeps the picture's own. */
    public int aspectRatioX;
    public int aspectRatioY;
    /** The largest size of a cropped picture in pixels; 0 leaves it unbounded. */
    public int cropWidth;
    public int cropHeight;
    /** Pictures up to this size (KB) are not compressed. */
    public int minimumCompressSize = 100;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }

    /** The shared options with cropping and compression back to their defaults, for a new selection. */
    public static PictureSelectionConfig getCleanInstance() {
        INSTANCE.enableCrop = false;
        INSTANCE.isCompress = false;
        INSTANCE.aspectRatioX = 0;
        INSTANCE.aspectRatioY = 0;
        INSTANCE.cropWidth = 0;
        INSTANCE.cropHeight = 0;
        INSTANCE.minimumCompressSize = 100;
        return INSTANCE;
    }
}
