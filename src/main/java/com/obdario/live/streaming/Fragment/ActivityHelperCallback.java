/*
 * Passes keyboard events to ContentFragment: it stores the shown height in the fragment's
 * keyboardHeight field and resizes the fragment's placeholder through the static
 * setPlaceholderHeight.
 */
package com.obdario.live.streaming.Fragment;

import com.obdario.view.keyboard.helper.ActivityCallbackHelper;

/**
 * Keeps the room's input above the soft keyboard: the placeholder under it takes the keyboard's height.
 */
class ActivityHelperCallback implements ActivityCallbackHelper.KeyboardListener {
    private final ContentFragment fragment;

    ActivityHelperCallback(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        fragment.keyboardHeight = keyboardHeight;
        if (fragment.placeholderView != null) {
            ContentFragment.setPlaceholderHeight(fragment, keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        // The placeholder collapses to 0, but keyboardHeight keeps the last shown value; the null
        // check skips resizing before the placeholder exists.
        if (fragment.placeholderView != null) {
            ContentFragment.setPlaceholderHeight(fragment, 0);
        }
    }
}
