package com.obdario.live.streaming.Fragment;

import android.view.View;

import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;

/**
 * End of the fire balloon (SVGA) gift animation: the layout is freed and the next queued gift is played.
 */
class FireBalloonSvgaAnimListener implements AnimationFrameLayout.AnimationEndListener {
    private final ContentFragment fragment;
    private final FireBalloonSvgaGiftFrameLayout layout;

    FireBalloonSvgaAnimListener(ContentFragment fragment, FireBalloonSvgaGiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        fragment.finishGiftFrame(layout);
    }
}
