/*
 * A callback with an event code and a value, e.g. the letter picked on the A-Z side bar (code 0)
 * or its release (code -1).
 */
package com.obdario.control.callback;

public interface CallEventListener {

    void onEvent(int code, Object data);

    /** A switch of the caller turned on or off: the event code with the new state as its value. */
    default void onSwitchChanged(int code, boolean on) {
        onEvent(code, on);
    }
}
