package com.obdario.live.streaming.Fragment;

import android.view.View;

import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;

/**
 * End of the SVGA gift animation: the layout is freed and the next queued gift is played.
 */
class SvgaGiftAnimListener implements AnimationFrameLayout.AnimationEndListener {
    private final ContentFragment fragment;
    private final SvgaGiftFrameLayout layout;

    SvgaGiftAnimListener(ContentFragment fragment, SvgaGiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        fragment.finishGiftFrame(layout);
    }
}
