package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the meteor gift animation: the next queued gift is played.
 */
class MeteorAnimListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;

    MeteorAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.finishGiftFrame(null);
    }
}
