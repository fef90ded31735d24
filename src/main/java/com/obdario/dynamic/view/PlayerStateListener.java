/*
 * Watches video player state for DynamicListFragmentNew: when the state equals 4 it sets
 * resumeVideoPending, and every other state is ignored.
 */
package com.obdario.dynamic.view;

import android.widget.ImageView;

import com.aliyun.player.IPlayer;

/**
 * 代码抽取自 DynamicListFragmentNew
 */
class PlayerStateListener implements IPlayer.OnStateChangedListener {
    final DynamicListFragmentNew fragment;

    PlayerStateListener(DynamicListFragmentNew dlfn) {
        this.fragment = dlfn;
    }

    @Override
    public void onStateChanged(int state) {
        if (4 == state) {
            fragment.resumeVideoPending = true;
            ImageView icon = fragment.playIcon;
        }
    }
}
