/*
 * Replaces the whole message list in NewChatActivity's adapter with a freshly queried list, then
 * redraws and clears the loading flag. The activity is reached through an ActivityHolder.
 */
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
        // Messages are prepared before they enter the adapter, so the list is never drawn with
        // unprepared items.
        this.holder.activity.prepareMessages(linkedList);
        this.holder.activity.chatAdapter.getMessages().clear();
        this.holder.activity.chatAdapter.getMessages().addAll(linkedList);
        NewChatActivity.refreshChatList(this.holder.activity, this.holder.activity.chatAdapter);
        // The loading flag is cleared only after the refresh, so the load counts as finished once
        // the redraw is done.
        this.holder.activity.loadingMessages = false;
    }
}
