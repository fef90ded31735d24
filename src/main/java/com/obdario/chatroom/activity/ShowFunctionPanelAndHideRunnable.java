package com.obdario.chatroom.activity;

import android.view.View;

import com.obdario.chat.activity.fragment.FunctionPanelFragment;

/**
 * Runnable that closes the current fragment, shows the FunctionPanelFragment
 * and calls showVoiceInput() when the bottom tip view is visible.
 */
class ShowFunctionPanelAndHideRunnable implements Runnable {

    final ChatRoomChatActivity activity;

    ShowFunctionPanelAndHideRunnable(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeCurrentFragment();
        activity.switchFragment(FunctionPanelFragment.class);
        ChatRoomChatActivity.applyPanelHeight(activity);
        if (activity.bottomTipView.getVisibility() == View.VISIBLE) {
            activity.showVoiceInput();
        }
    }
}
