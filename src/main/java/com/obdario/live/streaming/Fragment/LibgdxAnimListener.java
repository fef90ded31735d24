package com.obdario.live.streaming.Fragment;

import com.obdario.chat.view.AnimationFrameLayout;

/**
 * End of a libGDX gift animation: its layout is released and the next queued gift is played.
 */
class LibgdxAnimListener implements AnimationFrameLayout.AnimationEndListener {
    private final ContentFragment fragment;

    LibgdxAnimListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd() {
        fragment.finishGiftFrame(null);
    }
}
