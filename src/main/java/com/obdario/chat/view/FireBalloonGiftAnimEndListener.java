/*
 * Ends a fire balloon gift animation in VideoChatGiftAnimView. When the animator finishes, the
 * balloon layout is reset, the current gift is finished and playNext is called, with no delay.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.FireBalloonGiftFrameLayout;

class FireBalloonGiftAnimEndListener extends AnimatorListenerAdapter{

    final VideoChatGiftAnimView animView;
    final FireBalloonGiftFrameLayout layout;

    FireBalloonGiftAnimEndListener(VideoChatGiftAnimView animView, FireBalloonGiftFrameLayout sendGiftFrameLayout) {
        this.animView = animView;
        this.layout = sendGiftFrameLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // The reset comes first, before the view is told to play the next gift.
        layout.resetView();
        VideoChatGiftAnimView.finishGiftAnim(animView);
        animView.playNext();
    }
}
