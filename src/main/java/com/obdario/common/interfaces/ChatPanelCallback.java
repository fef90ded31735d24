package com.obdario.common.interfaces;

import java.util.Map;

/**
 * Events from the chat panels and message lists to their screen: an event code (e.g. 13 a
 * message to resend or forward) with its values in a map.
 */
public interface ChatPanelCallback {

    /** Handles one event of a panel or list. */
    void onItemEvent(int eventCode, Map data);

    /** Same as {@link #onItemEvent(int, Map)}. */
    default void onEvent(int eventCode, Map data) {
        onItemEvent(eventCode, data);
    }

    /** Same as {@link #onItemEvent(int, Map)}. */
    default void onAction(int eventCode, Map data) {
        onItemEvent(eventCode, data);
    }

    /** Same as {@link #onItemEvent(int, Map)}. */
    default void onChatAction(int eventCode, Map data) {
        onItemEvent(eventCode, data);
    }
}
