package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the ship gift animation: the next queued gift is played.
 */
class ShipAnimListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;

    ShipAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.finishGiftFrame(null);
    }
}
