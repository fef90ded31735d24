/*
 * Ends a lucky camera gift animation in VideoChatGiftAnimView. When the layout's animation ends,
 * the layout is hidden first. The current gift is then finished through finishGiftAnim, and
 * playNext moves the view on.
 */
package com.obdario.chat.view;

import android.view.View;

import com.obdario.live.view.LuckyCameraGiftFrameLayout;

class LuckyCameraAnimEndListener implements AnimationFrameLayout.AnimationEndListener {

    final VideoChatGiftAnimView animView;
    final LuckyCameraGiftFrameLayout layout;

    LuckyCameraAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, LuckyCameraGiftFrameLayout luckyCameraGiftFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = luckyCameraGiftFrameLayout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        VideoChatGiftAnimView.finishGiftAnim(animView);
        animView.playNext();
    }
}
