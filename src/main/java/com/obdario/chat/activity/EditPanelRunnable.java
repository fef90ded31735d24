package com.obdario.chat.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs once the gift-number edit panel is shown: the number field takes the focus and the soft
 * keyboard opens for it.
 */
class EditPanelRunnable implements Runnable {
    private final GiftDetailActivity activity;

    EditPanelRunnable(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.inputEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
