package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

import io.reactivex.functions.Consumer;

class ReplaceMessagesConsumer implements Consumer<LinkedList<ChatMessage>> {

    final ActivityHolder holder;

    ReplaceMessagesConsumer(ActivityHolder activityHolder) {
        this.holder = activityHolder;
    }

    @Override
    public void accept(LinkedList<ChatMessage> linkedList) throws Exception {
        NewChatActivity.access$24900(this.holder.activity, linkedList);
        this.holder.activity.chatAdapter.getList().clear();
        this.holder.activity.chatAdapter.getList().addAll(linkedList);
        NewChatActivity.access$24400(this.holder.activity, this.holder.activity.chatAdapter);
        this.holder.activity.loadingMessages = false;
    }
}
