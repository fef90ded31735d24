/*
 * Loads older messages when the user pulls down on ChatActivity's message list. The id of the
 * oldest loaded message is compared with the smallest id stored for this conversation. If older
 * rows exist, a page of 10 is fetched after a short delay and handed to showOlderMessages.
 */
package com.obdario.chat.activity;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.MsgListView;

import java.util.LinkedList;

class ChatRefreshListener implements MsgListView.OnRefreshListener {

    final ChatActivity activity;

    ChatRefreshListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onRefresh() {
        // With no messages loaded there is no oldest id to compare, so nothing is fetched.
        if (this.activity.messageList == null || this.activity.messageList.size() == 0) {
            return;
        }
        ChatMessageDao chatMessageDao = this.activity.chatMessageDao;
        ChatActivity chatActivity = this.activity;
        this.activity.minMessageId = chatMessageDao.getMinId(chatActivity.userId, chatActivity.currentUserId);
        // If the first loaded message's id is not above the stored minimum, everything has already
        // been shown and no refresh state is set.
        if (this.activity.messageList.get(0).get_ID() > this.activity.minMessageId) {
            this.activity.setRefreshState(1);
            this.activity.msgListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The current list size is used as the offset. For example, with 25 messages
                    // loaded, this requests up to 10 rows starting at offset 25.
                    LinkedList<ChatMessage> messages = activity.chatMessageDao.getMessages(activity.currentUserId, activity.userId, activity.messageList.size(), 10);
                    activity.setRefreshState(0);
                    activity.showOlderMessages(messages);
                }
            }, 300);
        }
    }
}
