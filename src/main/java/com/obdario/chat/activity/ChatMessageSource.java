package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

class ChatMessageSource implements io.reactivex.h<LinkedList<ChatMessage>> {

    final NewChatActivity activity;

    ChatMessageSource(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void a(io.reactivex.g<LinkedList<ChatMessage>> emitter) {
        emitter.onNext(this.activity.queryMessages());
    }
}
