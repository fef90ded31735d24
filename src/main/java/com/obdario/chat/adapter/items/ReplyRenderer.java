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
import com.obdario.live.entity.UserExt;

/**
 * A reply: the quoted message (its sender's name and text) above the reply's own text; a tap on
 * the quote reports event 10 (show the quoted message) to the chat screen.
 */
public class ReplyRenderer extends BaseChatAdapter<ChatHolder> {

    public ReplyRenderer(ChatPanelCallback callback) {
        super(callback);
    }

    @Override
    public ChatHolder createViewHolder(View view, boolean isSend) {
        return new ChatHolder(view, isSend, R.layout.item_chat_reply);
    }

    @Override
    public void bindViewHolder(ChatHolder holder, final ChatMessage message, int position) {
        TextView quoteName = (TextView) holder.find(R.id.tv_reply_name);
        TextView quote = (TextView) holder.find(R.id.tv_reply_quote);
        TextView text = (TextView) holder.find(R.id.tv_reply_text);
        UserExt.Reply reply = message.getUserExt() == null ? null : message.getUserExt().getReply();
        quoteName.setText(reply == null ? "" : reply.getBeReplyName());
        quote.setText(reply == null ? "" : reply.getBeReplyContent());
        text.setText(message.getBody());
        quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(10, message);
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
