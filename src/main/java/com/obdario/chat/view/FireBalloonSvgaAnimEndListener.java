/*
 * Ends a fire balloon SVGA gift in VideoChatGiftAnimView. When the layout's animation ends, the
 * layout is hidden first. The current gift is then finished through finishGiftAnim, and playNext
 * moves the view on.
 */
package com.obdario.chat.view;

import android.view.View;

import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;

class FireBalloonSvgaAnimEndListener implements AnimationFrameLayout.AnimationEndListener {

    final VideoChatGiftAnimView animView;
    final FireBalloonSvgaGiftFrameLayout layout;

    FireBalloonSvgaAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, FireBalloonSvgaGiftFrameLayout sendFireBalloonSvgaGiftFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = sendFireBalloonSvgaGiftFrameLayout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        VideoChatGiftAnimView.finishGiftAnim(animView);
        animView.playNext();
    }
}
