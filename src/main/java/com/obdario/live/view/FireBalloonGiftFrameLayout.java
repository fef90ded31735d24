package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The hot-air balloon gift drawn with animators, used when SVGA animations are off: the balloon
 * rises from the bottom.
 */
public class FireBalloonGiftFrameLayout extends BaseGiftFramelayout {

    public FireBalloonGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public FireBalloonGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    protected int motion() {
        return MOTION_UP;
    }

    @Override
    protected long duration() {
        return 4500;
    }

    /** Same as {@link #getAnimator()}. */
    public AnimatorSet createAnimator() {
        return getAnimator();
    }

    /** Puts the layout back to free and hidden after a play. */
    public void resetView() {
        running = false;
        setVisibility(GONE);
    }
}
