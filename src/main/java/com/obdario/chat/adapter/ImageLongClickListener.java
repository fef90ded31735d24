package com.obdario.chat.adapter;

/**
 * A long press on the GIF of a chat row opens the message menu.
 */
class ImageLongClickListener extends MessageLongClickListener {

    ImageLongClickListener(ChatMessageAdapter adapter, int position) {
        super(adapter, position);
    }
}
