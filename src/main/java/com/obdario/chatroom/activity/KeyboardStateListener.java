/*
 * Keeps the chat screen's panels in step with the soft keyboard. When the keyboard shows, it
 * closes panels 3 and 4, scrolls the chat list and shows the room tips. When it hides, it shows
 * the overlay, clears focus from the input, hides the tips unless the user is muted, and dismisses
 * the gif controller.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;

/**
 * 视图的显示状态跟键盘的状态是相关联的,监听器
 */
class KeyboardStateListener extends AutoHeightLayout.KeyboardListener {
    final ChatRoomChatActivity activity;

    KeyboardStateListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int height) {
        LogUtils.debug("ChatRoomChatActivity", "");
        activity.bottomInputView.setPanelShown(false, 3);
        activity.bottomInputView.setPanelShown(false, 4);
        activity.chatListView.setSelection(activity.chatListView.getBottom());
        activity.roomTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHidden(int height) {
        LogUtils.debug("ChatRoomChatActivity", "");
        activity.setOverlayVisible(true);
        activity.inputEdit.clearFocus();

        // The room tips stay visible while isMuted is set.
        if (!activity.isMuted) {
            activity.roomTipsLayout.setVisibility(View.GONE);
        }
        // The gif controller may not exist yet, hence the null check.
        if (activity.chatGifController != null) {
            activity.chatGifController.dismiss();
        }
    }
}
