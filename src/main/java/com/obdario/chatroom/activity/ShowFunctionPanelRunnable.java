/*
 * Replaces the bottom panel with FunctionPanelFragment: the current fragment is closed first, then
 * the new one is shown and applyPanelHeight is called with the activity.
 */
package com.obdario.chatroom.activity;

import com.obdario.chat.activity.fragment.FunctionPanelFragment;

/**
 * Runnable that closes the current fragment and shows the FunctionPanelFragment.
 */
class ShowFunctionPanelRunnable implements Runnable {

    final ChatRoomChatActivity activity;

    ShowFunctionPanelRunnable(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeCurrentFragment();
        activity.switchFragment(FunctionPanelFragment.class);
        ChatRoomChatActivity.applyPanelHeight(activity);
    }
}
