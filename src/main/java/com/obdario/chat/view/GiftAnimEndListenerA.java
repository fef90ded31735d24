/*
 * End listener for a VideoChatGiftAnimView animator. When the animator ends, the current gift is
 * finished through finishGiftAnim and playNext is called. Nothing is hidden or reset, because no
 * layout is held.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GiftAnimEndListenerA extends AnimatorListenerAdapter{

    final VideoChatGiftAnimView videoChatGiftAnimView;

    GiftAnimEndListenerA(VideoChatGiftAnimView videoChatGiftAnimView) {
        this.videoChatGiftAnimView = videoChatGiftAnimView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        VideoChatGiftAnimView.finishGiftAnim(videoChatGiftAnimView);
        videoChatGiftAnimView.playNext();
    }
}
