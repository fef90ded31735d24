/*
 * Handles a choice in a chat message's list dialog. Only menu id 1 acts, passing the message
 * captured at construction to GiftCheckHelper.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import app.helper.GiftCheckHelper;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.chat.entity.ChatMessage;

/**
 * Click listener for chat message menu items.
 */
class MessageMenuItemClickListener implements ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {

    final ChatRoomChatActivity activity;
    final ChatMessage message;

    MessageMenuItemClickListener(ChatRoomChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void OnItemClick(View view, ListDialogBinder.ListDialogBean chatMessage) {
        // The second argument is the dialog entry and is read only for its menu id; it is not the
        // message.
        if (chatMessage.getMenuId() == 1) {
            GiftCheckHelper.handle(activity, message);
        }
    }
}
