/*
 * Binds a red-packet row. createViewHolder puts the red-packet layout into a ChatHolder.
 * bindViewHolder parses the message body into a RedPacket with this renderer's Gson and binds it
 * to the card's right or left side, following the holder's direction. A tap on the card goes
 * through report to the chat callback.
 */
package com.obdario.chat.adapter.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.ChatHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;

import java.util.HashMap;
import java.util.Map;
import com.google.gson.Gson;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.view.MessageRedPacketView;

/**
 * A red packet: its card (greeting and state) from the message body; a tap reports event 9 (open
 * the red packet) to the chat screen.
 */
public class RedPacketRenderer extends BaseChatAdapter<ChatHolder> {

    /**
     * One parser per renderer, reused by every bind.
     */
    private final Gson gson = new Gson();

    public RedPacketRenderer(ChatPanelCallback callback) {
        super(callback);
    }

    @Override
    public ChatHolder createViewHolder(View view, boolean isSend) {
        return new ChatHolder(view, isSend, R.layout.item_chat_red_packet);
    }

    @Override
    public void bindViewHolder(ChatHolder holder, final ChatMessage message, int position) {
        MessageRedPacketView card = (MessageRedPacketView) holder.find(R.id.view_red_packet);
        RedPacket redPacket;
        // A body Gson can't map to RedPacket throws a RuntimeException; redPacket then stays null
        // and the card is still bound, so a malformed packet never breaks the row.
        try {
            redPacket = gson.fromJson(message.getBody(), RedPacket.class);
        } catch (RuntimeException e) {
            redPacket = null;
        }
        // Runs before either side is bound, on every bind.
        card.hideBubbles();
        // isSend picks the side: a packet the user sent is drawn on the right, a received one on
        // the left.
        if (holder.isSend) {
            card.bindRightPacket(redPacket);
        } else {
            card.bindLeftPacket(redPacket);
        }
        // A new listener on each bind captures this row's message, so a tap reports the message
        // that was bound last.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(9, message);
            }
        });
    }

    /**
     * Reports an event of the row to the chat screen with the message under "chatMessage".
     */
    private void report(int code, ChatMessage message) {
        // With no callback the tap is dropped. Each event gets its own new map, so the receiver
        // may keep it.
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("chatMessage", message);
            callback.onEvent(code, map);
        }
    }
}
