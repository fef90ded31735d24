/*
 * Ends a castle gift animation in VideoChatGiftAnimView. When the castle layout's animator ends,
 * it waits 500 ms and then finishes the current gift and calls playNext, leaving the layout
 * untouched.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.CastleGiftFrameLayout;

class CastleGiftAnimListener extends AnimatorListenerAdapter {

    final VideoChatGiftAnimView animView;
    final CastleGiftFrameLayout layout;

    CastleGiftAnimListener(VideoChatGiftAnimView animView, CastleGiftFrameLayout layout) {
        this.animView = animView;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delay is posted on the castle layout, so the pause is counted from the animator's
        // end.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoChatGiftAnimView.finishGiftAnim(animView);
                animView.playNext();
            }
        }, 500);
    }
}
