package com.obdario.chat.adapter;

/**
 * A long press on a sent picture of a chat row opens the message menu.
 */
class RightPicLongClickListener extends MessageLongClickListener {

    RightPicLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
