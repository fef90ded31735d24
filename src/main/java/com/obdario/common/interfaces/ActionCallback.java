package com.obdario.common.interfaces;

/**
 * A general callback from a view, adapter or dialog to its owner: an action code (its meaning
 * set by the caller, e.g. 1008 gift animation finished) with one or three values. An owner
 * implements the form its sender calls; the other does nothing.
 */
public interface ActionCallback {

    /** An action with one value. */
    default void onAction(int action, Object value) {
    }

    /** An action with three values. */
    default void onAction(int action, Object value, Object extra, Object data) {
    }

    /** A row at position was switched on or off (a multi-choice list). */
    default void onToggle(int position, boolean selected) {
    }
}
