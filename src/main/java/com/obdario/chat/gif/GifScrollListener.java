/*
 * Keeps the panel's GIF strip visible while it is being scrolled, and restarts the ten-second
 * auto-hide on the panel's shared handler once scrolling stops.
 */
package com.obdario.chat.gif;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class GifScrollListener extends RecyclerView.OnScrollListener {
    GifScrollListener(ChatGifPanel chatGifPanel) {
        panel = chatGifPanel;
    }

    final ChatGifPanel panel;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 滚动时不隐藏，停止滚动后延时隐藏
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            panel.hideHandler.removeCallbacks(panel.hideRunnable);
        } else {
            // The earlier post was removed when scrolling began, so each idle state arms a single
            // fresh hide.
            panel.hideHandler.postDelayed(panel.hideRunnable, 1000 * 10);
        }
    }
}
