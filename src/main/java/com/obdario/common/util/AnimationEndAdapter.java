package com.obdario.common.util;

import android.view.animation.Animation;

/**
 * An animation listener whose methods do nothing, so a listener overrides only what it needs
 * (mostly the end).
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
