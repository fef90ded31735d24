// Stand-in for the app fork of youth banner: shows a love-story picture with Glide. An item is a
// PhotoBean (its large image, read through getLarge()) or an address/file as is.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class LoveHistoryBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(largeImageOf(path)).into(imageView);
    }

    /** The item's large image address (the app's PhotoBean is read by its getter, not linked). */
    private static Object largeImageOf(Object item) {
        if (item == null || item instanceof String) {
            return item;
        }
        try {
            return item.getClass().getMethod("getLarge").invoke(item);
        } catch (ReflectiveOperationException e) {
            return item;
        }
    }
}
