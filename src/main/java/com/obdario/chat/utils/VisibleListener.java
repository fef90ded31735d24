package com.obdario.chat.utils;

/**
 * Told when a list page is shown to or hidden from the user.
 */
public interface VisibleListener {
    void onVisibleChanged(boolean visible);
}
