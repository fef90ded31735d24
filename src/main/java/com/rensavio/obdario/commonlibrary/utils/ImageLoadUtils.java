package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * Loads chat images with the display options the chat screens pass.
 */
public class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    /**
     * Shows the image in the view. With Universal Image Loader options (when that loader is set
     * up) it is loaded through it, else through ImageLoader2; maxWidth above 0 limits the size.
     */
    public static void loadImage(Context context, ImageView view, String url, Object options, int maxWidth) {
        if (options instanceof DisplayImageOptions && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view, (DisplayImageOptions) options);
        } else if (maxWidth > 0) {
            ImageLoader2.getInstance().displayImageSized(context, url, view, maxWidth);
        } else {
            ImageLoader2.getInstance().displayImage(context, url, view, ImageLoader2.DEFAULT_OPTIONS);
        }
    }
}
