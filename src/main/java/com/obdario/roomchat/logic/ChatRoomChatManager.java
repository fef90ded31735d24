package com.obdario.roomchat.logic;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 聊天室窗口设置: prepares the window of a chat-room screen once its layout is set. The room's
 * root layout tells the soft keyboard's height from its own size changes, so the window must
 * resize for the keyboard, and the keyboard stays down until the user taps the input.
 */
public class ChatRoomChatManager {

    public ChatRoomChatManager(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
