package com.obdario.roomchat.adapter.notice;

import android.view.View;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.roomchat.adapter.binder.ItemBinder;
import com.obdario.roomchat.adapter.binder.ItemViewHolder;

/**
 * A system notice of a chat room (joins, announcements, mutes ...): its text, centred.
 */
public class SystemItemBinder extends ItemBinder<ItemViewHolder> {

    public SystemItemBinder(ChatPanelCallback callback) {
        super(callback);
    }

    @Override
    public ItemViewHolder createHolder(View itemView, boolean isRight) {
        return new ItemViewHolder(itemView, isRight, R.layout.item_room_notice);
    }

    @Override
    public void bind(ItemViewHolder holder, ChatMessage chatMessage, int position) {
        TextView text = (TextView) holder.content.findViewById(R.id.tv_room_notice);
        String body = chatMessage.getBody();
        holder.content.setVisibility(body == null || body.length() == 0 ? View.GONE : View.VISIBLE);
        text.setText(body);
    }
}
