package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the common gift animation: the gift it showed leaves the queue and the next one plays.
 */
class CommonGiftAnimatorListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;

    CommonGiftAnimatorListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.onCommonGiftEnd();
    }
}
