package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.CarGiftFrameLayout;

/**
 * End of the car gift animation: the layout is freed and the next queued gift is played.
 */
class CarAnimListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;
    private final CarGiftFrameLayout layout;

    CarAnimListener(ContentFragment fragment, CarGiftFrameLayout layout) {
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
