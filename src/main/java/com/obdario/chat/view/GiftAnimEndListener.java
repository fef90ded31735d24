/*
 * When a GiftFrameLayout's animator ends, it clears that layout's gift and asks
 * VideoChatGiftAnimView to play the next gift frame. This path calls playNextGiftFrame instead of
 * the finishGiftAnim and playNext pair used by the other end listeners.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.GiftFrameLayout;

class GiftAnimEndListener extends AnimatorListenerAdapter{

    final VideoChatGiftAnimView videoChatGiftAnimView;
    final GiftFrameLayout layout;

    GiftAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, GiftFrameLayout sendGiftFrameLayout) {
        this.videoChatGiftAnimView = videoChatGiftAnimView;
        this.layout = sendGiftFrameLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The gift is cleared before the view moves on.
        layout.setmGift(null);
        videoChatGiftAnimView.playNextGiftFrame();
    }
}
