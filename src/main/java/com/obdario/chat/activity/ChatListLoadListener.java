/*
 * Connects the chat XListView's pull actions to NewChatActivity. Load-more takes the last message
 * in the adapter as a cursor. It stores that message's create time and database id in
 * searchCreateTime and searchLongId, then calls loadMoreMessages. Pull-to-refresh delegates
 * straight to refreshMessages.
 */
package com.obdario.chat.activity;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;

class ChatListLoadListener implements XListView.XListViewListener {

    final NewChatActivity activity;

    ChatListLoadListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onLoadMore() {
        AppLogs.log(5, "Dana", "onLoadMore");
        // While a search keyword is set, load-more does nothing at all, so neither the load-more
        // nor the refresh indicator is stopped here.
        if (TextUtils.isEmpty(NewChatActivity.searchKeyword)) {
            if (this.activity.chatAdapter.getMessages() != null && this.activity.chatAdapter.getMessages().size() > 0) {
                ChatMessage chatMessage = this.activity.chatAdapter.getMessages().get(this.activity.chatAdapter.getMessages().size() - 1);
                this.activity.searchCreateTime = chatMessage.getCreateTime();
                // A database id of 0 or less means the in-memory message has no row id yet, so the
                // id is looked up by message id. If no stored row is found, paging stops without
                // loading.
                if (chatMessage.getDbLongId() <= 0) {
                    LogUtils.print(0, "NewChatActivity", "", "");
                    ChatMessage storedMessage = this.activity.getChatDao().findMessageByMsgId(chatMessage.getMsgID());
                    if (storedMessage != null) {
                        this.activity.searchLongId = storedMessage.getDbLongId();
                    } else {
                        this.activity.listView.stopLoadMore();
                        return;
                    }
                } else {
                    this.activity.searchLongId = chatMessage.getDbLongId();
                }
                LogUtils.print(0, "NewChatActivity", "", "chatMessage:" + chatMessage.getDbLongId() + ",searchLongId:" + this.activity.searchLongId);
                this.activity.loadMoreMessages();
            }
            // The refresh indicator is stopped after load-more starts, and also when the adapter
            // list is empty or null.
            this.activity.listView.stopRefresh();
        }
    }

    @Override
    @TargetApi(21)
    public void onRefresh() {
        AppLogs.log(5, "Dana", "getCreateTime=onRefresh==" + this.activity.searchCreateTime);
        this.activity.refreshMessages();
    }
    
}
