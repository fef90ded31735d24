package com.obdario.chat.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.constants.BroadcastActions;

/**
 * The "ignore unread" icon of the message centre: asks the conversation list to clear all unread
 * counts (it confirms first).
 */
class CleanClickListener implements View.OnClickListener {
    private final RecentChatActivityNew activity;

    CleanClickListener(RecentChatActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendBroadcast(new Intent(BroadcastActions.ACTION_CLEAR_ALL_MSG));
    }
}
