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

/**
 * A private (burn-after-reading) picture: "hold to view" until it has been viewed, "destroyed"
 * after (state 6, or once more than its lifetime has passed since it was sent, the server's time
 * offset taken into account). Holding it reports event 2 (view the picture) to the chat screen.
 */
public class PrivateImageRenderer extends BaseChatAdapter<ChatHolder> {

    /** A private picture can be viewed for a day after it was sent. */
    private static final long LIFETIME = 24 * 3600 * 1000L;
    /** Server time minus phone time, in seconds. */
    private final long timeOffset;

    public PrivateImageRenderer(ChatPanelCallback callback, long timeOffset) {
        super(callback);
        this.timeOffset = timeOffset;
    }

    @Override
    public ChatHolder createViewHolder(View view, boolean isSend) {
        return new ChatHolder(view, isSend, R.layout.item_chat_private_image);
    }

    @Override
    public void bindViewHolder(ChatHolder holder, final ChatMessage message, int position) {
        TextView text = (TextView) holder.find(R.id.tv_private_image);
        long now = System.currentTimeMillis() + timeOffset * 1000L;
        boolean destroyed = message.getState() == 6 || (message.getCreateTime() > 0 && now - message.getCreateTime() > LIFETIME);
        text.setText(destroyed ? R.string.chat_private_destroyed : R.string.chat_private_hold);
        text.setOnLongClickListener(destroyed ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                report(2, message);
                return true;
            }
        });
    }

    /**
     * Reports an event of the row to the chat screen with the message under "chatMessage".
     */
    private void report(int code, ChatMessage message) {
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("chatMessage", message);
            callback.onEvent(code, map);
        }
    }
}
