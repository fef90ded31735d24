package com.obdario.roomchat.adapter.notice;

import android.view.View;
import android.widget.TextView;

import app.helper.GiftCheckHelper;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.roomchat.adapter.binder.ItemBinder;
import com.obdario.roomchat.adapter.binder.ItemViewHolder;

/**
 * A notice row of a chat room (GiftCheckHelper.isSystemItem): the sender entered or left the room,
 * or kicked a user out. The sender's name is on the row; the notice says what they did. A kick-out
 * carries the kicked user's id as its body (after the last "_", as ChatMessageBuilder.buildKickOutJson
 * reads it).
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
        String notice;
        switch (chatMessage.getCommType()) {
            case GiftCheckHelper.COMM_TYPE_ENTER_ROOM:
                notice = text.getContext().getString(R.string.room_notice_enter);
                break;
            case GiftCheckHelper.COMM_TYPE_EXIT_ROOM:
                notice = text.getContext().getString(R.string.room_notice_exit);
                break;
            case GiftCheckHelper.COMM_TYPE_KICK_OUT:
                String body = chatMessage.getBody() == null ? "" : chatMessage.getBody();
                notice = text.getContext().getString(R.string.room_notice_kick_out, body.substring(body.lastIndexOf("_") + 1));
                break;
            default:
                notice = null;
                break;
        }
        holder.content.setVisibility(notice == null ? View.GONE : View.VISIBLE);
        text.setText(notice);
    }
}
