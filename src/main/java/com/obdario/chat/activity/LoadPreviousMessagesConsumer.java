/*
 * Receives a page of older messages for NewChatActivity and prepends it to the adapter. It stops
 * the load-more indicator, clears the loading flag, and restores the scroll position so the rows
 * seen before the insert stay in view.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

import io.reactivex.functions.Consumer;

class LoadPreviousMessagesConsumer implements Consumer<LinkedList<ChatMessage>> {

    final NewChatActivity activity;

    LoadPreviousMessagesConsumer(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void accept(LinkedList<ChatMessage> linkedList) throws Exception {
        this.activity.prepareMessages(linkedList);
        // Empty pages are not inserted, but the indicator and flag below are still reset.
        if (linkedList.size() > 0) {
            this.activity.chatAdapter.getMessages().addAll(0, linkedList);
        }
        this.activity.listView.stopLoadMore();
        this.activity.loadingMessages = false;
        int headerViewsCount = this.activity.listView.getHeaderViewsCount();
        int firstVisiblePosition = this.activity.listView.getFirstVisiblePosition();
        int size = linkedList.size();
        // The offset is read before refreshChatList, while the current first visible position
        // still matches the old rows.
        int topOffset = this.activity.getTopOffset(firstVisiblePosition, size);
        NewChatActivity.refreshChatList(this.activity, this.activity.chatAdapter);
        // The new rows push the old first row down by size. For example, with 2 headers and 10
        // loaded rows, position 12 is selected.
        this.activity.listView.setSelectionFromTop(size + headerViewsCount, topOffset);
        LogUtils.log("NewChatActivity", "scollListToTail_getChatMessageBeforeList__setSelectionFromTop");
    }

}
