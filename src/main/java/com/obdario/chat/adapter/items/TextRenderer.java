/*
 * Binds a plain text row. The body goes into the text view and links become tappable through the
 * shared ChatLinkMovementMethod. A long press sends the callback the adapter position, not the
 * message, under "position", so the receiver looks the message up itself.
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
import com.obdario.chat.utils.ChatLinkMovementMethod;

/**
 * A text message; its links are tappable and a long press reports event 8 (the message menu)
 * with the row's position.
 */
public class TextRenderer extends BaseChatAdapter<ChatHolder> {

    public TextRenderer(ChatPanelCallback callback) {
        super(callback);
    }

    @Override
    public ChatHolder createViewHolder(View view, boolean isSend) {
        return new ChatHolder(view, isSend, R.layout.item_chat_text);
    }

    @Override
    public void bindViewHolder(ChatHolder holder, ChatMessage message, final int position) {
        TextView text = (TextView) holder.find(R.id.tv_chat_text);
        text.setText(message.getBody());
        // Set on each bind; without a movement method, taps on link spans in the text would not
        // act as link clicks.
        text.setMovementMethod(ChatLinkMovementMethod.getInstance());
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is the one captured at bind time; with no callback the press is
                // still consumed.
                if (callback != null) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("position", position);
                    callback.onEvent(8, map);
                }
                // Returning true consumes the long press, so no other long-click handling runs on
                // the text.
                return true;
            }
        });
    }
}
