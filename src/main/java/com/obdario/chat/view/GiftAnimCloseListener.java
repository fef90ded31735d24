/*
 * When a gift animation ends, hides the gift view and immediately asks it to play the next gift;
 * the start callback keeps the adapter's default.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GiftAnimCloseListener extends AnimatorListenerAdapter {
    final VideoChatGiftAnimView giftAnimView;

    GiftAnimCloseListener(VideoChatGiftAnimView giftAnimView) {
        this.giftAnimView = giftAnimView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The order matters: the old gift is hidden before playNext shows another.
        giftAnimView.hideGiftAnim();
        giftAnimView.playNext();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
