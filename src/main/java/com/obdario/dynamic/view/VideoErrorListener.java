/*
 * Implements the player's error callback for DynamicListFragmentNew, which is passed to the
 * constructor.
 */
package com.obdario.dynamic.view;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

class VideoErrorListener implements IPlayer.OnErrorListener {

    VideoErrorListener(DynamicListFragmentNew fragment) {
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
    }
}
