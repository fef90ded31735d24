/*
 * Ends an air-drop gift animation in VideoChatGiftAnimView. When the layout reports that its
 * animation is over, the layout is hidden first. The current gift is then finished through the
 * static finishGiftAnim, and playNext moves the view on.
 */
package com.obdario.chat.view;

import android.view.View;

import com.obdario.airdrop.view.AirDropGiftFrameLayout;

class AirDropAnimEndListener implements AnimationFrameLayout.AnimationEndListener {

    final VideoChatGiftAnimView animView;
    final AirDropGiftFrameLayout layout;

    AirDropAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, AirDropGiftFrameLayout airDropGiftFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = airDropGiftFrameLayout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        VideoChatGiftAnimView.finishGiftAnim(animView);
        animView.playNext();
    }
}
