package com.obdario.chat.adapter;

/**
 * A long press on the text bubble of a chat row opens the message menu.
 */
class TextLongClickListener extends MessageLongClickListener {

    TextLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
