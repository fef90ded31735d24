/*
 * Ship gift layer. It starts hidden, and its two overrides give the base gift layout its motion
 * kind and length: it crosses (MOTION_ACROSS) for 5000 ms.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The full-screen animation of the ship gift (see {@link BaseGiftFramelayout#getAnimator()}).
 */
public class ShipGiftFrameLayout extends BaseGiftFramelayout {

    public ShipGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShipGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    protected int motion() {
        return MOTION_ACROSS;
    }

    @Override
    protected long duration() {
        // 5 s, which is 1.5 s longer than the rocket.
        return 5000;
    }
}
