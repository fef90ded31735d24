/*
 * Binds a single-emoji chat row and handles taps on it. bindViewHolder shows a local emoji image
 * as a placeholder, then loads the remote image for the same body and hides the placeholder once
 * that load completes. It also stores the row position and the message as tags on contentView,
 * which the click handlers read back. A double tap opens TextEnlargeActivity with the message
 * body, and a long press reports the position through the base ChatPanelCallback.
 */
package com.obdario.chat.adapter.items;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.iliaohl.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.EmojiHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;

public class EmojiAdapter extends BaseChatAdapter<EmojiHolder> implements View.OnClickListener, View.OnLongClickListener {
    public EmojiAdapter(ChatPanelCallback chatPanelCallback) {
        super(chatPanelCallback);
    }

    @Override
    public void onClick(View view) {
        // Reads the message stored under adapter_message_tag in bindViewHolder. The last-tap time
        // lives on the message, so it follows the message rather than the recycled view.
        ChatMessage chatMessage = (ChatMessage) view.getTag(R.id.adapter_message_tag);
        long currentTimeMillis = System.currentTimeMillis();
        // A second tap within 500 ms opens the enlarged text page
        if (currentTimeMillis - chatMessage.getLastClickTime() < 500) {
            // Example: taps at 1000 ms and 1400 ms open the page, but a third tap at 1950 ms does
            // not, since 1950 - 1400 = 550. A null body is sent as empty text, and
            // KEY_CHAT_FROM_REPLY is false.
            view.getContext().startActivity(new Intent(view.getContext(), TextEnlargeActivity.class).putExtra("KEY_CHAT_FROM_REPLY", false).putExtra("KEY_CHAT_TEXT", AppHelper.nullToEmpty(chatMessage.getBody())));
        }
        // The time is stored on every tap, including the one that opened the page, so each tap is
        // measured against the one before it.
        chatMessage.setLastClickTime(currentTimeMillis);
    }

    /**
     * A long press reports the row's position (tagged in bindViewHolder) to the chat screen as
     * event 8, as the other message rows do.
     */
    @Override
    public boolean onLongClick(View view) {
        if (callback != null && view.getTag() instanceof Integer) {
            java.util.Map<String, Integer> map = new java.util.HashMap<>();
            map.put("position", (Integer) view.getTag());
            callback.onEvent(8, map);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public EmojiHolder createViewHolder(View view, boolean isSend) {
        // Sent messages use the right-side layout, received ones the left.
        return new EmojiHolder(view, isSend, isSend ? R.layout.item_chat_single_emoji_right : R.layout.item_chat_single_emoji_left);
    }

    @Override
    public void bindViewHolder(final EmojiHolder emojiHolder, final ChatMessage chatMessage, int position) {
        if (chatMessage != null) {
            // The row carries two tags: the plain tag holds the position read by onLongClick, and
            // the keyed tag holds the message read by onClick.
            emojiHolder.contentView.setTag(Integer.valueOf(position));
            emojiHolder.contentView.setTag(R.id.adapter_message_tag, chatMessage);
            emojiHolder.contentView.setOnLongClickListener(this);
            emojiHolder.contentView.setOnClickListener(this);
            // The local emoji image shows first, so something appears before the remote image
            // arrives, or if it never does.
            emojiHolder.placeholderImage.setVisibility(View.VISIBLE);
            emojiHolder.placeholderImage.setImageResource(EmojiManager.getInstance().getEmojiResId(chatMessage.getBody()));
            ImageLoader2.getInstance().loadImage(emojiHolder.emojiImage.getContext(), EmojiManager.getInstance().getEmojiUrl(chatMessage.getBody()), emojiHolder.emojiImage, 0, new ImageLoadingListener() {

                // Cancel and failure do nothing, so the placeholder stays visible. Only a
                // completed load hides it.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    emojiHolder.placeholderImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    emojiHolder.placeholderImage.setVisibility(View.GONE);
                }
            });
        }
    }
}
