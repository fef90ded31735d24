package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.GiftFrameLayout;

/**
 * End of one combo gift row: the row is freed and takes the next queued gift.
 */
class GiftAnimatorListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;
    private final GiftFrameLayout layout;

    GiftAnimatorListener(ContentFragment fragment, GiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.setmGift(null);
        fragment.onComboGiftEnd(layout);
    }
}
