package com.obdario.chat.adapter;

/**
 * A long press on the picture of a chat row opens the message menu.
 */
class AvatarLongClickListener extends MessageLongClickListener {

    AvatarLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
