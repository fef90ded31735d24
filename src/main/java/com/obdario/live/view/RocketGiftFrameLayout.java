/*
 * Rocket gift layer. It starts hidden, and its two overrides give the base gift layout its motion
 * kind and length: it rises (MOTION_UP) for 3500 ms.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The full-screen animation of the rocket gift (see {@link BaseGiftFramelayout#getAnimator()}).
 */
public class RocketGiftFrameLayout extends BaseGiftFramelayout {

    public RocketGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RocketGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Hidden until a gift plays.
        setVisibility(GONE);
    }

    @Override
    protected int motion() {
        return MOTION_UP;
    }

    @Override
    protected long duration() {
        return 3500;
    }
}
