package com.obdario.common.imageloader;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * The app's default image displayer: fades in images that came from the network or disk, and
 * sets images from the memory cache at once so recycled list rows do not flicker.
 */
public class AppBitmapDisplayer extends FadeInBitmapDisplayer {

    public static final int FADE_DURATION_MS = 200;

    public AppBitmapDisplayer() {
        super(FADE_DURATION_MS, true, true, false);
    }

}
