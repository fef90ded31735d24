package com.obdario.live.streaming.Fragment;

import android.view.View;

/**
 * Danmaku switch while barrage is turned off by the server: the box cannot be ticked.
 */
class DanmakuClickListener implements View.OnClickListener {
    private final ContentFragment fragment;

    DanmakuClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.agreeCheckBox.setChecked(false);
        fragment.inputWatcher.limit = fragment.inputWatcher.maxLength;
    }
}
