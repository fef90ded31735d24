package com.obdario.live.streaming.Fragment;

import android.animation.ValueAnimator;

/**
 * Sweeps the shine over the follow-and-back button of the follow prompt.
 */
class BackMaskUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ContentFragment fragment;

    BackMaskUpdateListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fragment.backMaskImage.setTranslationX((Float) animation.getAnimatedValue());
    }
}
