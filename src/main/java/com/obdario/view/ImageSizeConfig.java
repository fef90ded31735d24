/*
 * Screen size in pixels and the size pictures are compressed to before upload, read from the
 * display when the class is first used.
 */
package com.obdario.view;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ImageSizeConfig {

    public static int screenWidth;
    public static int screenHeight;
    /** Bound used when saving pictures for display: the screen. */
    public static int width;
    public static int height;
    /** Bound of pictures sent to the server: at most 720 x 1280, never above the screen. */
    public static int compressWidth;
    public static int compressHeight;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        width = screenWidth;
        height = screenHeight;
        compressWidth = Math.min(screenWidth, 720);
        compressHeight = Math.min(screenHeight, 1280);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
