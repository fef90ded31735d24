/*
 * When run, fires the gift view's long-press callback, unless the press was released or canceled
 * in the meantime or no listener is set.
 */
package com.obdario.chat.view;

class GiftLongPressRunnable implements Runnable {
    final GiftLongPressView view;

    GiftLongPressRunnable(GiftLongPressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.released && !view.canceled && view.onLongPressListener != null) {
            // The flag is set before the listener runs, so it already reads true inside the
            // callback.
            view.longPressTriggered = true;
            view.onLongPressListener.onLongPress();
        }
    }
}
