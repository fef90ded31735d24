package com.obdario.chatroom.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.file.FileCallback;

/**
 * File callback that sets the message state to 4, adds it to the adapter and checks load-more,
 * on success as well as on failure.
 */
class MessageSendCallback extends FileCallback {

    final ChatRoomChatActivity activity;
    final ChatMessage message;

    MessageSendCallback(ChatRoomChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFailure(int resultCode) {
        message.setState(4);
        activity.chatAdapter.getMessages().add(message);
        activity.chatAdapter.notifyDataSetChanged();
        activity.scrollToBottomIfNearEnd();
    }

    @Override
    public void onSuccess(String resultText) {
        message.setState(4);
        message.setLocalFileName(resultText);
        activity.chatAdapter.getMessages().add(message);
        activity.chatAdapter.notifyDataSetChanged();
        activity.scrollToBottomIfNearEnd();
    }

    @Override
    public void onProgress(int errorCode) {
    }
}
