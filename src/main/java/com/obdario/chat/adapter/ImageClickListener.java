package com.obdario.chat.adapter;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A tap on the GIF of a row: the chat screen gets event 1 with the message under "item" and shows
 * it full size, as for pictures.
 */
class ImageClickListener implements View.OnClickListener {
    private final ChatMessageAdapter adapter;
    private final ChatMessage message;

    ImageClickListener(ChatMessageAdapter adapter, ChatMessage message, ChatMessageAdapter.MessageViewHolder holder, int position) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionCallback == null || StringUtils.isEmpty(message.getMsgID())) {
            return;
        }
        Map<String, Object> actionMap = new HashMap<>();
        actionMap.put("item", message);
        adapter.actionCallback.onEvent(1, actionMap);
    }
}
