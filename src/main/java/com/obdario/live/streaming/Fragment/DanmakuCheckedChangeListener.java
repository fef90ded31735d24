package com.obdario.live.streaming.Fragment;

import android.widget.CompoundButton;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.util.AppHelper;

/**
 * Danmaku switch: a danmaku is limited to 40 units, plain chat to the configured length. The
 * choice is kept per user and room.
 */
class DanmakuCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ContentFragment fragment;

    DanmakuCheckedChangeListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.inputWatcher.limit = isChecked ? 40 : fragment.inputWatcher.maxLength;
        AppHelper.putBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + fragment.roomId + "_danmaku_check", isChecked);
    }
}
