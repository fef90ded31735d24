package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.FireBalloonGiftFrameLayout;

/**
 * End of the fireballoon gift animation: the layout is freed and the next queued gift is played.
 */
class FireBalloonAnimListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;
    private final FireBalloonGiftFrameLayout layout;

    FireBalloonAnimListener(ContentFragment fragment, FireBalloonGiftFrameLayout layout) {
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
