/*
 * Reads the bottom gift icon URL from preferences through ConfigManager and sets it on the chat
 * activity's bottom input view. When no URL is stored, it sets an empty icon with the flag off.
 */
package com.obdario.chatroom.activity;

import app.helper.CommonHelper;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.android.sdk.util.AppHelper;

/**
 * 刷新礼物图标
 */
class GiftIconRefreshTask implements Runnable {

    private final ChatRoomChatActivity activity;

    GiftIconRefreshTask(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConfigManager configManager = ConfigManager.getInstance();
        String strIconUrl = CommonHelper.getStringFromPrefs(CommonHelper.newBuilderFrom("chat_KEY_CHAT_BOTTOM_GIFT_ICON")
                , configManager, "");
        // Both calls pass 0 as the second argument; only the URL and the last flag change.
        if (AppHelper.isNotEmpty(strIconUrl)) {
            activity.bottomInputView.setGiftIcon(strIconUrl, 0, true);
        } else {
            activity.bottomInputView.setGiftIcon("", 0, false);
        }
    }
}
