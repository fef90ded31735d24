package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.Fireworks2017GiftFrameLayout;

/**
 * End of the fireworks gift animation: the layout is freed and the next queued gift is played.
 */
class FireworksAnimListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;
    private final Fireworks2017GiftFrameLayout layout;

    FireworksAnimListener(ContentFragment fragment, Fireworks2017GiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.setmGift(null);
        fragment.finishGiftFrame(layout);
    }
}
