package com.obdario.common.activity;

import com.obdario.chat.view.GiftAnimationView;

/**
 * Starts the multi-gift animation once its view is laid out on the gift pop screen.
 */
class BackClickListener implements Runnable {

    private final CommonGiftPopAnimActivity activity;
    private final GiftAnimationView giftAnimationView;

    BackClickListener(CommonGiftPopAnimActivity activity, GiftAnimationView giftAnimationView) {
        this.activity = activity;
        this.giftAnimationView = giftAnimationView;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            giftAnimationView.playAnimation();
        }
    }
}
