/*
 * Implements the player's loading-status callbacks for DynamicListFragmentNew: begin, end and
 * progress with percent and kbps.
 */
package com.obdario.dynamic.view;

import com.aliyun.player.IPlayer;

class VideoLoadingStatusListener implements IPlayer.OnLoadingStatusListener {

    VideoLoadingStatusListener(DynamicListFragmentNew fragment) {
    }

    @Override
    public void onLoadingBegin() {
    }

    @Override
    public void onLoadingEnd() {
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {
    }
}
