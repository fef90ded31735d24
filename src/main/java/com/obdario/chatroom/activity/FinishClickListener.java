/*
 * Click listener that finishes the ChatRoomListActivity it was built with.
 */
package com.obdario.chatroom.activity;

import android.view.View;

/**
 * 关闭点击事件
 **/
class FinishClickListener implements View.OnClickListener {
    private final ChatRoomListActivity activity;

    FinishClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
