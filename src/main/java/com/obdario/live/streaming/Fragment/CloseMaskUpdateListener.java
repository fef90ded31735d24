package com.obdario.live.streaming.Fragment;

import android.animation.ValueAnimator;

/**
 * Sweeps the shine over the follow-and-close button of the follow prompt.
 */
class CloseMaskUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ContentFragment fragment;

    CloseMaskUpdateListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fragment.closeMaskImage.setTranslationX((Float) animation.getAnimatedValue());
    }
}
