package com.obdario.chat.activity;

/**
 * Carries the chat screen to a callback built before the screen is at hand.
 */
class ActivityHolder {
    final NewChatActivity activity;

    ActivityHolder(NewChatActivity activity) {
        this.activity = activity;
    }
}
