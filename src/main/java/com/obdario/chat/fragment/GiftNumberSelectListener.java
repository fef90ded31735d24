/*
 * Turns a pick in the gift-number list into the send count of the gift panel that built this
 * listener. Each constructor binds one panel and leaves the other null, so onNumberSelected takes
 * only one branch. A row counts as a number only if it is a Map holding "number"; any other row
 * opens the typing dialog instead.
 */
package com.obdario.chat.fragment;

import com.obdario.chat.view.GiftNumberPopupWindow;

import java.util.Map;

/**
 * Takes the number picked in the gift-number list of a chat or video-call gift panel. The
 * "other number" row (no item) opens the dialog to type a number.
 */
class GiftNumberSelectListener implements GiftNumberPopupWindow.GiftNumberSelectListener {

    /**
     * Exactly one of these two is non-null, depending on which constructor was used.
     */
    private final GiftNewChatFragment chatFragment;
    private final VideoGiftFragment videoFragment;

    GiftNumberSelectListener(GiftNewChatFragment fragment) {
        this.chatFragment = fragment;
        this.videoFragment = null;
    }

    GiftNumberSelectListener(VideoGiftFragment fragment) {
        this.chatFragment = null;
        this.videoFragment = fragment;
    }

    @Override
    public void onNumberSelected(int position, Object item) {
        // Example: a row {"number": 66} gives "66". A row that is not a Map, or a Map without
        // "number", leaves null, which is treated as the other-number row.
        String number = null;
        if (item instanceof Map) {
            Object value = ((Map<?, ?>) item).get("number");
            number = value == null ? null : value.toString();
        }
        if (chatFragment != null) {
            // The popup is closed before anything else, so the list and the typing dialog are
            // never open together.
            if (chatFragment.giftNumPopup != null) {
                chatFragment.giftNumPopup.dismiss();
            }
            if (number == null) {
                GiftNewChatFragment.showGiftNumInputDialog(chatFragment);
            } else {
                chatFragment.giftNumber = number;
                chatFragment.giftNumberText.setText(number);
            }
        } else if (videoFragment != null) {
            // On the video panel, the numberInputDialog is dismissed first if it exists.
            if (videoFragment.numberInputDialog != null) {
                videoFragment.numberInputDialog.dismiss();
            }
            if (number == null) {
                videoFragment.showGiftNumInputDialog();
            } else {
                videoFragment.giftNum = number;
                videoFragment.giftNumberText.setText(number);
            }
        }
    }
}
