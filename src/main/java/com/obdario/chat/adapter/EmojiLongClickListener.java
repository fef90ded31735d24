package com.obdario.chat.adapter;

/**
 * A long press on the emoji text of a chat row opens the message menu.
 */
class EmojiLongClickListener extends MessageLongClickListener {

    EmojiLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
