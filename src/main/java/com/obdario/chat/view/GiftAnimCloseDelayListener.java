/*
 * When a gift animation ends, hides the gift view and then asks the same VideoChatGiftAnimView to
 * play the next gift; onAnimationStart adds nothing to the adapter's default.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GiftAnimCloseDelayListener extends AnimatorListenerAdapter {
    final VideoChatGiftAnimView giftAnimView;

    GiftAnimCloseDelayListener(VideoChatGiftAnimView giftAnimView) {
        this.giftAnimView = giftAnimView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Hiding comes first, so the finished gift is cleared before playNext shows another.
        giftAnimView.hideGiftAnim();
        giftAnimView.playNext();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
