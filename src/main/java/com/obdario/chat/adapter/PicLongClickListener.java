package com.obdario.chat.adapter;

/**
 * A long press on a received picture of a chat row opens the message menu.
 */
class PicLongClickListener extends MessageLongClickListener {

    PicLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
