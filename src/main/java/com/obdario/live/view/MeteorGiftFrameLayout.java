/*
 * Sets up the base gift layout for the meteor gift. It stays hidden until shown and supplies the
 * falling motion and a 2500 ms duration to the base class through its overridable hooks.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The full-screen animation of the meteor gift (see {@link BaseGiftFramelayout#getAnimator()}).
 */
public class MeteorGiftFrameLayout extends BaseGiftFramelayout {

    public MeteorGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MeteorGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starts GONE, so it takes no layout space until shown.
        setVisibility(GONE);
    }

    @Override
    protected int motion() {
        return MOTION_FALL;
    }

    @Override
    protected long duration() {
        return 2500;
    }
}
