package com.obdario.roomchat.adapter.binder;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;

/**
 * Renders one kind of chat-room message: builds the row's holder once, then binds each message
 * shown in it. Events of the row go to the room screen through callback.
 *
 * @param <T> the holder of the rows this binder builds
 */
public abstract class ItemBinder<T extends ItemViewHolder> {

    protected ChatPanelCallback callback;

    public ItemBinder(ChatPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the holder of a new row; isRight is true for a row of the user's own message.
     */
    public abstract T createHolder(View itemView, boolean isRight);

    /**
     * Shows the message at the position in the row of the holder.
     */
    public abstract void bind(T holder, ChatMessage chatMessage, int position);
}
