/*
 * Plays the airplane gift across the screen: BaseGiftFramelayout.getAnimator reads motion() and
 * duration() from this subclass, which hides itself until a gift starts.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The full-screen animation of the airplane gift (see {@link BaseGiftFramelayout#getAnimator()}).
 */
public class AirplaneGiftFrameLayout extends BaseGiftFramelayout {

    public AirplaneGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AirplaneGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    protected int motion() {
        return MOTION_ACROSS;
    }

    @Override
    protected long duration() {
        // Four keyframes split this into about 1333 ms each: enter from the right, hold centred,
        // leave on the left.
        return 4000;
    }
}
