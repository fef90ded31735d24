/*
 * Ends an SVGA gift animation in VideoChatGiftAnimView. When the layout's animation ends, the
 * layout is hidden first. The current gift is then finished through finishGiftAnim, and playNext
 * moves the view on.
 */
package com.obdario.chat.view;

import android.view.View;

import com.obdario.live.view.SvgaGiftFrameLayout;

class SvgaGiftAnimEndListener implements AnimationFrameLayout.AnimationEndListener {

    final VideoChatGiftAnimView animView;
    final SvgaGiftFrameLayout layout;

    SvgaGiftAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, SvgaGiftFrameLayout svgaFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = svgaFrameLayout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        VideoChatGiftAnimView.finishGiftAnim(animView);
        animView.playNext();
    }
}
