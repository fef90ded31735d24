/*
 * Moves VideoChatGiftAnimView on when a libgdx gift finishes playing. end finishes the current
 * gift and calls playNext, while start does nothing.
 */
package com.obdario.chat.view;

import com.obdario.live.view.LibgdxGiftFragment;

class LibgdxGiftEndListener implements LibgdxGiftFragment.GiftPlayListener {

    final VideoChatGiftAnimView animView;

    LibgdxGiftEndListener(VideoChatGiftAnimView animView1) {
        this.animView = animView1;
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {
        VideoChatGiftAnimView.finishGiftAnim(animView);
        animView.playNext();
    }
}
