package com.obdario.chat.fragment;

import com.obdario.live.view.GiftNumInputFragmentDialog;

/**
 * Puts the number typed in the gift-number dialog into the chat or video-call gift panel as the
 * number to send.
 */
class GiftNumInputListener implements GiftNumInputFragmentDialog.InputListener {

    private final GiftNewChatFragment chatFragment;
    private final VideoGiftFragment videoFragment;

    GiftNumInputListener(GiftNewChatFragment fragment) {
        this.chatFragment = fragment;
        this.videoFragment = null;
    }

    GiftNumInputListener(VideoGiftFragment fragment) {
        this.chatFragment = null;
        this.videoFragment = fragment;
    }

    @Override
    public void onInput(String number) {
        if (chatFragment != null) {
            chatFragment.giftNumber = number;
            chatFragment.giftNumberText.setText(number);
        } else if (videoFragment != null) {
            videoFragment.giftNum = number;
            videoFragment.giftNumberText.setText(number);
        }
    }

    @Override
    public void cancel() {
    }
}
