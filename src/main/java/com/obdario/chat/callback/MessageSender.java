package com.obdario.chat.callback;

import com.obdario.chat.entity.ChatMessage;

/**
 * Sends a message built outside the chat screen (by the message list) through the screen.
 */
public interface MessageSender {

    void sendMessage(ChatMessage message);
}
