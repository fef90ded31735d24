package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the airplane gift animation: the next queued gift is played.
 */
class AirplaneAnimListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;

    AirplaneAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.finishGiftFrame(null);
    }
}
