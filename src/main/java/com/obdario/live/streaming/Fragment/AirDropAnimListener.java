package com.obdario.live.streaming.Fragment;

import android.view.View;

import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;

/**
 * End of the air drop gift animation: the layout is freed and the next queued gift is played.
 */
class AirDropAnimListener implements AnimationFrameLayout.AnimationEndListener {
    private final ContentFragment fragment;
    private final AirDropGiftFrameLayout layout;

    AirDropAnimListener(ContentFragment fragment, AirDropGiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        fragment.finishGiftFrame(layout);
    }
}
