/*
 * Opens the room ranking screen through ARouter, passing the activity's rank list and room id. It
 * does nothing until the activity's sendBean has gift_send_top data.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chatroom.entity.SendBean;

import java.io.Serializable;

/**
 * 排行榜列表点击事件
 */
class RankClickListener implements View.OnClickListener {
    private final ChatRoomChatActivity activity;

    RankClickListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendBean sendBean = activity.sendBean;
        // Without sendBean or gift_send_top, the click is ignored.
        if (sendBean != null && sendBean.gift_send_top != null) {
            ARouter.getInstance()
                    .build("/app/RankRoomActivity")
                    .withSerializable("KEY_TABS", (Serializable) activity.rankList)
                    .withString("KEY_ROOM_ID", activity.roomId2)
                    .navigation();
        }
    }
}
