/*
 * Click handler for a feature under maintenance: it unchecks the activity's checkBox and shows a
 * toast instead of acting.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.rensavio.android.sdk.util.toast.ToastUtils;

/**
 * Shows a maintenance toast and unchecks the checkbox.
 */
class MaintenanceClickListener implements View.OnClickListener {

    final ChatRoomChatActivity activity;

    MaintenanceClickListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkBox.setChecked(false);
        ToastUtils.show("系统维护中，暂停使用该功能");
    }
}
