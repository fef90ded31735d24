/*
 * Wraps NewChatActivity.queryMessages as an RxJava source. Each subscription emits one list of
 * queried messages on the subscriber's chosen scheduler.
 */
package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

class ChatMessageSource implements io.reactivex.ObservableOnSubscribe<LinkedList<ChatMessage>> {

    final NewChatActivity activity;

    ChatMessageSource(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<LinkedList<ChatMessage>> emitter) {
        emitter.onNext(this.activity.queryMessages());
    }
}
