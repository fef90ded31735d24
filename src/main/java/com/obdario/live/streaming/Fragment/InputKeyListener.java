/*
 * Forwards the chat input's enter key to the fragment, which sends the typed text.
 */
package com.obdario.live.streaming.Fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key of the chat input sends the message.
 */
class InputKeyListener implements View.OnKeyListener {
    private final ContentFragment fragment;

    InputKeyListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-up of enter acts, so one press sends once; returning true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.sendInputFromKeyboard();
            return true;
        }
        return false;
    }
}
