/*
 * Handles a pick from the gift-number popup for either panel. A row that carries a number becomes
 * the panel's send count and label. A row without one closes the popup and opens the typed-number
 * dialog instead.
 */
package com.obdario.live.Fragment;

import com.obdario.chat.view.GiftNumberPopupWindow;

import java.util.Map;

/**
 * Takes the number picked in the gift-number list of a gift panel (live room or chat room). The
 * "other number" row (no item) opens the dialog to type a number.
 */
class GiftNumberSelectListener implements GiftNumberPopupWindow.GiftNumberSelectListener {

    private final GiftFragment giftFragment;
    private final GiftChatRoomFragment chatRoomFragment;

    GiftNumberSelectListener(GiftFragment fragment) {
        this.giftFragment = fragment;
        this.chatRoomFragment = null;
    }

    GiftNumberSelectListener(GiftChatRoomFragment fragment) {
        this.giftFragment = null;
        this.chatRoomFragment = fragment;
    }

    @Override
    public void onNumberSelected(int position, Object item) {
        // The number is read from the "number" key of a Map item, so {"number": 66} gives "66".
        // Any other item type, a null item or a missing key leaves it null, which marks the "other
        // number" row.
        String number = null;
        if (item instanceof Map) {
            Object value = ((Map<?, ?>) item).get("number");
            number = value == null ? null : value.toString();
        }
        if (giftFragment != null) {
            // The popup is dismissed before either branch, so it closes both when a number is set
            // and before the input dialog appears.
            if (giftFragment.giftNumberPopup != null) {
                giftFragment.giftNumberPopup.dismiss();
            }
            if (number == null) {
                giftFragment.showGiftNumInputDialog();
            } else {
                giftFragment.giftNum = number;
                if (giftFragment.giftNumberText != null) {
                    giftFragment.giftNumberText.setText(number);
                }
            }
        } else if (chatRoomFragment != null) {
            if (chatRoomFragment.giftNumDialog != null) {
                chatRoomFragment.giftNumDialog.dismiss();
            }
            if (number == null) {
                chatRoomFragment.showGiftNumInputDialog();
            } else {
                chatRoomFragment.giftCount = number;
                if (chatRoomFragment.giftNumText != null) {
                    chatRoomFragment.giftNumText.setText(number);
                }
            }
        }
    }
}
