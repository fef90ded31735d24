/*
 * Reports a message's file transfer result back to the chat room through the owning click
 * handler's activity. Both outcomes reset the adapter's playingPosition to -1, clear autoScroll2
 * and refresh the list. Failure marks the message state 6. Success marks it 5 with the local path,
 * then hands it to messagePlayListener with the stored position.
 */
package com.obdario.chatroom.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.common.util.file.FileCallback;

/**
 * File callback for a message.
 * On success, updates the message with the local file path and state 5 and notifies the play listener.
 * On failure, updates message state to 6.
 */
class MessageUploadCallback extends FileCallback {

    final ChatRoomChatActivity.MessageClickHandler owner;
    final ChatMessage message;
    final int position;

    MessageUploadCallback(ChatRoomChatActivity.MessageClickHandler owner, ChatMessage message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onFailure(int code) {
        // Each adapter and message access is null-checked, so a missing adapter or message skips
        // only that step.
        if (owner.activity.chatAdapter != null) {
            owner.activity.chatAdapter.playingPosition = -1;
        }
        owner.activity.autoScroll2 = false;
        if (message != null) {
            message.setState(6);
        }
        if (owner.activity.chatAdapter != null) {
            owner.activity.chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String filePath) {
        if (owner.activity.chatAdapter != null) {
            owner.activity.chatAdapter.playingPosition = -1;
        }
        owner.activity.autoScroll2 = false;
        if (message != null) {
            message.setState(5);
            message.setLocalFileName(filePath);
        }
        if (owner.activity.chatAdapter != null) {
            owner.activity.chatAdapter.notifyDataSetChanged();
        }
        // The play listener runs after the list refresh, so it receives the message already in
        // state 5 with its file name set.
        if (owner.activity.messagePlayListener != null) {
            ChatRoomMessageAdapter.MessageActionListener listener = owner.activity.messagePlayListener;
            listener.onItemAction(message, position, owner.activity.chatAdapter);
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
