/*
 * On each animator frame it makes the bar visible and moves it by the animated value. Because of
 * the Float cast, the animator must produce floats.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Slides the follow prompt bar in from the right.
 */
class BottomBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ContentFragment fragment;

    BottomBarUpdateListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Set on every frame, so a bar hidden before the start appears with the first frame.
        fragment.bottomBarLayout.setVisibility(View.VISIBLE);
        fragment.bottomBarLayout.setTranslationX((Float) animation.getAnimatedValue());
    }
}
