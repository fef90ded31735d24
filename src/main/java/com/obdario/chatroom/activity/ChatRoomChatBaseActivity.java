/*
 * Base screen for chat room activities. It registers itself with the static
 * NotifyManager.listeners list in onCreate and removes itself in onDestroy, which keeps the shared
 * list from holding a destroyed activity. It also keeps the global ApplicationBase.isAppForeground
 * flag in step with the screen: a resume while the app counts as background flips the flag on and
 * sends a state broadcast, and a stop while the app is really in background flips it off and sends
 * a notice broadcast. The cached userId is read in onCreate.
 */
package com.obdario.chatroom.activity;

import android.os.Bundle;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragmentActivity;
import com.weihua.tools.SharePreferenceHelp;

public class ChatRoomChatBaseActivity extends BaseFragmentActivity implements NotifyManager.MessageListener {
    /**
     * Empty until onCreate reads the "userid" preference.
     */
    protected String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        NotifyManager.listeners.add(this);
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyManager.listeners.remove(this);
    }

    @Override
    protected void onResume() {
        // The broadcast goes out only on the change from background to foreground, so resuming
        // between screens of a foreground app sends nothing.
        if (!ApplicationBase.isAppForeground) {
            ApplicationBase.isAppForeground = true;
            AppHelper.sendStateBroadcast(this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The flag is cleared only when DensityUtil reports the whole app in background, not on
        // every stop of this screen.
        if (DensityUtil.isAppInBackground(this)) {
            ApplicationBase.isAppForeground = false;
            AppHelper.sendNoticeBroadcast(this);
        }
        super.onStop();
    }

    /**
     * Builds or loads a DAO on each call instead of caching one. Callers that need it repeatedly
     * should keep the returned instance.
     */
    public ChatMessageDao getChatDao() {
        return CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid");
    }

    @Override // com.obdario.common.notification.NotifyManager.MessageListener
    public void onNewMessage(ChatMessage chatMessage) {
    }

    @Override // com.obdario.common.notification.NotifyManager.MessageListener
    public void onReadMessage(String userid) {
    }
}
