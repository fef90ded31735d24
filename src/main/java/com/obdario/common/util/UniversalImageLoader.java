package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Shows a banner page's picture (its address) with Universal Image Loader.
 */
public class UniversalImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(path == null ? "" : String.valueOf(path), imageView);
    }
}
