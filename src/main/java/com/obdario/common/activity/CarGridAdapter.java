/*
 * Listens to the multi-gift animation. When it ends, the GiftAnimationView is detached from the
 * ViewGroup holding it, and then CommonGiftPopAnimActivity is finished unless it is already
 * closing.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.obdario.chat.view.GiftAnimationView;

/**
 * Takes the multi-gift animation off the screen and closes the gift pop screen when it ends.
 */
class CarGridAdapter extends AnimatorListenerAdapter {

    private final CommonGiftPopAnimActivity activity;
    private final GiftAnimationView giftAnimationView;

    CarGridAdapter(CommonGiftPopAnimActivity activity, GiftAnimationView giftAnimationView) {
        this.activity = activity;
        this.giftAnimationView = giftAnimationView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // getParent is null if the view was never attached or was already removed. The instanceof
        // check skips those cases.
        if (giftAnimationView.getParent() instanceof ViewGroup) {
            ((ViewGroup) giftAnimationView.getParent()).removeView(giftAnimationView);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
