/*
 * A Runnable that removes one given view from its given parent when run. The caller chooses when
 * it runs, for example by posting it once a gift animation is over.
 */
package com.obdario.common.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a finished gift animation view off the screen.
 */
class RemoveGiftViewRunnable implements Runnable {

    private final CommonGiftPopAnimActivity activity;
    private final ViewGroup parent;
    private final View view;

    RemoveGiftViewRunnable(CommonGiftPopAnimActivity activity, ViewGroup parent, View view) {
        this.activity = activity;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        parent.removeView(view);
    }
}
