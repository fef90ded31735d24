package com.obdario.common.display;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows loaded avatars as circles (the live room's member and gift avatars).
 */
public class AvatarDisplayer extends CircleBitmapDisplayer {

    public AvatarDisplayer() {
        super();
    }

    /** Circle with a border of the given colour and width in pixels. */
    public AvatarDisplayer(int strokeColor, float strokeWidth) {
        super(strokeColor, strokeWidth);
    }
}
