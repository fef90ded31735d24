package com.obdario.chat.adapter;

/**
 * A long press on the bubble background of a chat row opens the message menu.
 */
class IconLongClickListener extends MessageLongClickListener {

    IconLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
