package com.obdario.live.streaming.Fragment;

import android.view.View;

import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;

/**
 * End of the lucky camera gift animation: the layout is freed and the next queued gift is played.
 */
class LuckyCameraAnimListener implements AnimationFrameLayout.AnimationEndListener {
    private final ContentFragment fragment;
    private final LuckyCameraGiftFrameLayout layout;

    LuckyCameraAnimListener(ContentFragment fragment, LuckyCameraGiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd() {
        layout.setVisibility(View.GONE);
        fragment.finishGiftFrame(layout);
    }
}
