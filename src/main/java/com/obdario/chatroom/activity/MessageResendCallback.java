package com.obdario.chatroom.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.file.FileCallback;

/**
 * File callback for an existing message.
 * On success, sent messages get state 2 and the local file name; received messages only the local file name.
 * On failure, the message gets state 4.
 */
class MessageResendCallback extends FileCallback {

    final ChatMessage message;

    MessageResendCallback(ChatRoomChatActivity activity, ChatMessage message) {
        this.message = message;
    }

    @Override
    public void onFailure(int resultCode) {
        message.setState(4);
    }

    @Override
    public void onSuccess(String resultText) {
        if ("send".equals(message.getMsgSendType())) {
            message.setState(2);
            message.setLocalFileName(resultText);
        } else {
            message.setLocalFileName(resultText);
        }
    }

    @Override
    public void onProgress(int errorCode) {
    }
}
