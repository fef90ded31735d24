package com.obdario.chat.adapter;

/**
 * A long press on the game picture of a chat row opens the message menu.
 */
class PhotoLongClickListener extends MessageLongClickListener {

    PhotoLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
