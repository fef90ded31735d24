/*
 * The app's shared Universal Image Loader display options: avatars, icons, chat pictures, gifts,
 * cars, albums and share images, each with its placeholder and caching.
 */
package com.obdario.image.config;

import android.graphics.Bitmap;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class ImageOptions {

    private ImageOptions() {
    }

    private static DisplayImageOptions.Builder base(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /** Pictures in general: the default placeholder. */
    public static final DisplayImageOptions defaultOptions = base(R.drawable.common_def_image_default).build();
    /** Small pictures in lists (grades, medals, car pictures). */
    public static final DisplayImageOptions commonOptions = base(R.drawable.common_def_image_default)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /** Square user avatars. */
    public static final DisplayImageOptions avatarOptions = base(R.drawable.ms_common_def_header).build();
    /** Avatars in live rooms. */
    public static final DisplayImageOptions avatarImageOptions = base(R.drawable.ms_common_def_header).build();
    /** Large avatars shown in full. */
    public static final DisplayImageOptions avatarDisplayOptions = base(R.drawable.ms_common_def_header_square)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /** Avatars drawn with rounded corners. */
    public static final DisplayImageOptions roundedOptions = base(R.drawable.ms_common_def_header)
            .displayer(new RoundedBitmapDisplayer(12)).build();
    /** Menu and entry icons: no placeholder shown while loading. */
    public static final DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /** Pictures in chat messages, scaled down to the view. */
    public static final DisplayImageOptions chatImage = base(R.drawable.picture_default)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    /** Gift pictures. */
    public static final DisplayImageOptions giftImageOptions = base(R.drawable.ms_live_gifts_load).build();
    /** Car pictures on profiles. */
    public static final DisplayImageOptions carImageOptions = base(R.drawable.img_nocar).build();
    /** Car icons in lists. */
    public static final DisplayImageOptions carIconOptions = base(R.drawable.my_list_car_icon).build();
    /** Car pictures shown large. */
    public static final DisplayImageOptions carDisplayOptions = base(R.drawable.img_nocar)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /** Album photos. */
    public static final DisplayImageOptions albumOptions = base(R.drawable.common_def_image_header_square).build();
    /** Images loaded for sharing: full quality, not kept in memory. */
    public static final DisplayImageOptions shareImage = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_share_default_logo)
            .cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
}
