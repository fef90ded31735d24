/*
 * Plays the firecracker gift with the base class's centered motion for 3000 ms, and keeps the
 * layer hidden until then.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The full-screen animation of the firecracker gift (see {@link BaseGiftFramelayout#getAnimator()}).
 */
public class FireCrackerGiftFrameLayout extends BaseGiftFramelayout {

    public FireCrackerGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public FireCrackerGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // GONE, so the layer takes no space and gets no touches before a gift plays.
        setVisibility(GONE);
    }

    @Override
    protected int motion() {
        return MOTION_CENTER;
    }

    @Override
    protected long duration() {
        // Overrides the base duration with the length of the whole play, in milliseconds.
        return 3000;
    }
}
