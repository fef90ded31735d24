/*
 * Ends a car gift animation in VideoChatGiftAnimView. After the car layout's animator finishes, it
 * waits 500 ms, then finishes the current gift and calls playNext. Nothing here hides or resets
 * the car layout.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.CarGiftFrameLayout;

class CarGiftAnimListener extends AnimatorListenerAdapter {

    final VideoChatGiftAnimView animView;
    final CarGiftFrameLayout layout;

    CarGiftAnimListener(VideoChatGiftAnimView animView, CarGiftFrameLayout layout) {
        this.animView = animView;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delayed step is posted on the layout itself, so it runs from that view's message
        // queue. During the 500 ms pause, the next gift has not been requested yet.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoChatGiftAnimView.finishGiftAnim(animView);
                animView.playNext();
            }
        }, 500);
    }
}
