package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.CastleGiftFrameLayout;

/**
 * End of the castle gift animation: the layout is freed and the next queued gift is played.
 */
class CastleAnimListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;
    private final CastleGiftFrameLayout layout;

    CastleAnimListener(ContentFragment fragment, CastleGiftFrameLayout layout) {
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
