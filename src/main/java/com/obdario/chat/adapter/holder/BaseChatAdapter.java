package com.obdario.chat.adapter.holder;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;

/**
 * Renders one kind of chat message into a row: builds the row's holder once, then binds each
 * message shown in it. Events of the row go to the chat screen through callback.
 *
 * @param <T> the holder of the rows this renderer builds
 */
public abstract class BaseChatAdapter<T extends ChatHolder> {

    protected ChatPanelCallback callback;

    public BaseChatAdapter(ChatPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the holder of a new row; isSend is true for a row on the sender's side.
     */
    public abstract T createViewHolder(View view, boolean isSend);

    /**
     * Shows the message at the position in the row of the holder.
     */
    public abstract void bindViewHolder(T holder, ChatMessage message, int position);
}
