/*
 * Routes a number typed in the gift-number dialog into the gift panel that built this listener,
 * setting both the panel's send count and its shown count.
 */
package com.obdario.live.Fragment;

import com.obdario.live.view.GiftNumInputFragmentDialog;

/**
 * Puts the number typed in the gift-number dialog into the gift panel (live room or chat room)
 * as the number to send.
 */
class GiftNumInputListener implements GiftNumInputFragmentDialog.InputListener {

    private final GiftFragment giftFragment;
    private final GiftChatRoomFragment chatRoomFragment;

    /**
     * Each constructor fills one target and leaves the other null, so onInput updates at most one
     * panel.
     */
    GiftNumInputListener(GiftFragment fragment) {
        this.giftFragment = fragment;
        this.chatRoomFragment = null;
    }

    GiftNumInputListener(GiftChatRoomFragment fragment) {
        this.giftFragment = null;
        this.chatRoomFragment = fragment;
    }

    @Override
    public void onInput(String number) {
        if (giftFragment != null) {
            giftFragment.giftNum = number;
            // The label may not exist yet; the count is stored either way, and the label only
            // mirrors it when it is present.
            if (giftFragment.giftNumberText != null) {
                giftFragment.giftNumberText.setText(number);
            }
        } else if (chatRoomFragment != null) {
            chatRoomFragment.giftCount = number;
            if (chatRoomFragment.giftNumText != null) {
                chatRoomFragment.giftNumText.setText(number);
            }
        }
    }

    /**
     * Cancelling leaves the previously chosen count unchanged.
     */
    @Override
    public void cancel() {
    }
}
