package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The animation of a big gift that has no animation of its own: the picture grows in the middle,
 * stays and fades.
 */
public class CommonGiftFrameLayout extends BaseGiftFramelayout {

    public CommonGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isAnimating() {
        return running;
    }

    /** Same as {@link #getAnimator()}. */
    public AnimatorSet startAnimation() {
        return getAnimator();
    }
}
