package com.obdario.chat.adapter;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A long press on a part of a chat row: the chat screen gets event 8 with the row's position and
 * opens the message menu (copy, delete, retract, reply).
 */
abstract class MessageLongClickListener implements View.OnLongClickListener {
    private final ChatMessageAdapter adapter;
    private final int position;

    MessageLongClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.actionCallback == null) {
            return false;
        }
        Map<String, Integer> longClickMap = new HashMap<>();
        longClickMap.put("position", position);
        adapter.actionCallback.onEvent(8, longClickMap);
        return true;
    }
}
