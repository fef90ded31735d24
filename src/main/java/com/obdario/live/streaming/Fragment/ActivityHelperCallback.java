package com.obdario.live.streaming.Fragment;

import com.obdario.view.keyboard.helper.ActivityCallbackHelper;

/**
 * Keeps the room overlay above the soft keyboard: the height is remembered for the input panel.
 */
class ActivityHelperCallback implements ActivityCallbackHelper.KeyboardListener {
    private final ContentFragment fragment;

    ActivityHelperCallback(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        fragment.keyboardHeight = keyboardHeight;
        fragment.showInputLayout(keyboardHeight);
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        fragment.hideInputLayout(keyboardHeight);
    }
}
