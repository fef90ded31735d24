/*
 * Click listener that opens the URL of the activity's current ad through SchemeHandler, passing
 * the activity.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.obdario.common.scheme.SchemeHandler;

/**
 * 广告点击
 **/
class UrlClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;

    UrlClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SchemeHandler.handleUrl(activity.adInfo.getUrl(), activity);
    }
}
