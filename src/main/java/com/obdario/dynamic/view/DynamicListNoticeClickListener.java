/*
 * Click handler for the notice icon. It records "ROUT_NOTICE_LIST" as routePath, resets the unread
 * state and then opens DynamicNoticeListActivity.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;

/**
 * DynamicListActivity 中通知图标单击事件。
 */
class DynamicListNoticeClickListener implements View.OnClickListener {

    final DynamicListActivity activity;

    DynamicListNoticeClickListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.routePath = "ROUT_NOTICE_LIST";
        activity.resetUnreadState();
        activity.startActivity(new Intent(activity, DynamicNoticeListActivity.class));
    }
}
