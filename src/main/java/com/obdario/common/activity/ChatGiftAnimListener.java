/*
 * Finishes CommonGiftPopAnimActivity when the single-gift animation ends. The isFinishing check
 * avoids a second finish call if the screen is already closing.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the gift pop screen when the single-gift animation ends.
 */
class ChatGiftAnimListener extends AnimatorListenerAdapter {

    private final CommonGiftPopAnimActivity activity;

    ChatGiftAnimListener(CommonGiftPopAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
