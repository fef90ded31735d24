/*
 * Binds a chat-room gift message. parseGift pulls the gift object out of the JSON message body,
 * and bind fills in the picture and the sentence. bind also sets a click listener that carries the
 * gift, the count and the sender to GiftDetailActivity.
 */
package com.obdario.roomchat.adapter.binder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ChatPanelCallback;

import org.json.JSONObject;


/**
 * A gift sent in a chat room: the gift's picture and "sent X × n" (the message body holds the
 * gift under "gift"; the count is the message's file length). A tap on it opens the gift's detail
 * (as a room gift, type 3, like the adapter's own gift rows).
 */
public class GiftItemBinder extends ItemBinder<ItemViewHolder> {

    /**
     * One Gson instance is reused for every body this binder parses.
     */
    private final Gson gson = new Gson();

    public GiftItemBinder(ChatPanelCallback callback) {
        super(callback);
    }

    @Override
    public ItemViewHolder createHolder(View itemView, boolean isRight) {
        return new ItemViewHolder(itemView, isRight, R.layout.item_room_gift);
    }

    @Override
    public void bind(ItemViewHolder holder, final ChatMessage chatMessage, int position) {
        ImageView image = (ImageView) holder.content.findViewById(R.id.iv_room_gift);
        TextView text = (TextView) holder.content.findViewById(R.id.tv_room_gift);
        final Gift gift = parseGift(chatMessage.getBody());
        // A body that is null, is not JSON or lacks "gift" hides the whole content view.
        if (gift == null) {
            holder.content.setVisibility(View.GONE);
            return;
        }
        holder.content.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(gift.getImage(), image);
        // A file length of 0 or less counts as one gift, so 0 shows as × 1, while 5 stays 5. The
        // same count is passed to the detail screen as gift_total.
        final long count = chatMessage.getFileLength() <= 0 ? 1 : chatMessage.getFileLength();
        String receiver = chatMessage.getGiftReceiver() == null ? "" : chatMessage.getGiftReceiver();
        text.setText(text.getContext().getString(R.string.room_gift_sent, receiver, gift.getName(), count));
        // The listener is replaced on every bind, so a recycled row opens the gift of the message
        // it shows now, not an earlier one.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 3);
                intent.putExtra("fromChatroom", true);
                // The message's sender is what goes in as receiver_id.
                intent.putExtra("receiver_id", chatMessage.getFromUserid());
                intent.putExtra("gift_total", (int) count);
                v.getContext().startActivity(intent);
            }
        });
    }

    private Gift parseGift(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(body);
            // Gson parses the nested gift object's JSON text. Any exception, such as a gift value
            // that is not an object, is caught and gives null.
            return object.has("gift") ? gson.fromJson(object.getJSONObject("gift").toString(), Gift.class) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
