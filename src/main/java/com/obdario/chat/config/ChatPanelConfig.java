package com.obdario.chat.config;

/**
 * How the chat screens size their bottom panels: mode 0 keeps the default panel height, mode 1
 * follows the keyboard's height.
 */
public final class ChatPanelConfig {

    /** The panel mode; 0 unless a screen switches it. */
    public static int panelMode = 0;

    private ChatPanelConfig() {
    }
}
