/*
 * Scrolls ChatActivity's message list to its last item when the keyboard layout reports state -3.
 * Other states are ignored.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.KeyboardLinearLayout;

class KeyboardVisibilityListener implements KeyboardLinearLayout.OnKeyboardStateListener {
    
    final ChatActivity activity;

    /**
     * The list is checked again when this runs, because it runs later and the list may be gone by
     * then.
     */
    class ScrollToBottomRunnable implements Runnable {
        ScrollToBottomRunnable() {
        }

        @Override
        public void run() {
            if (KeyboardVisibilityListener.this.activity.listView != null) {
                // The selection index is size minus 1, the last message.
                KeyboardVisibilityListener.this.activity.listView.setSelection(KeyboardVisibilityListener.this.activity.messageList.size() - 1);
            }
        }
    }

    KeyboardVisibilityListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onKeyboardStateChanged(int keyboard) {
        if (-3 != keyboard) {
            return;
        }
        if (this.activity.messageList != null && this.activity.messageList.size() > 0) {
            // The 150 ms delay gives the layout time to settle after the keyboard change before
            // scrolling.
            this.activity.rootLayout.postDelayed(new ScrollToBottomRunnable(), 150);
        }
    }
}
