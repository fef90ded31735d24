package com.obdario.chat.activity;

import android.view.View;

/**
 * Runs after the keyboard pushed the gift dialog up: the dialog's scroll view is scrolled to its
 * end so the number field stays above the keyboard.
 */
class ResizeRunnable implements Runnable {
    private final ResizeListener listener;

    ResizeRunnable(ResizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
