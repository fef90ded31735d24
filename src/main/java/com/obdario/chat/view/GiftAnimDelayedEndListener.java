/*
 * Ends a fireworks gift animation with a pause: after the animator finishes, hiding the gift view
 * and playing the next gift wait 500 ms.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.Fireworks2017GiftFrameLayout;

class GiftAnimDelayedEndListener extends AnimatorListenerAdapter {
    final VideoChatGiftAnimView giftAnimView;
    final Fireworks2017GiftFrameLayout frameLayout;

    GiftAnimDelayedEndListener(VideoChatGiftAnimView giftAnimView, Fireworks2017GiftFrameLayout frameLayout) {
        this.giftAnimView = giftAnimView;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // postDelayed queues the runnable on the frame layout's message queue. The 500 ms pause
        // leaves the last frame on screen, and the two calls run on that view's UI thread after
        // the animator has already reported its end.
        frameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftAnimView.hideGiftAnim();
                giftAnimView.playNext();
            }
        }, 500);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
