/*
 * Base class for chat screens. For its lifetime it registers itself in
 * NotifyManager.chatListeners, added in onCreate and removed in onDestroy. It also loads the
 * logged-in user id from shared preferences and records whether it is resumed. onResume and onStop
 * update the global ApplicationBase.appActive flag and send a state or notice broadcast. The
 * static currentChatActivity is read by other screens to reach the open chat, and finish() resets
 * it to null. The message callbacks are left empty for subclasses to override.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragmentActivity;
import com.weihua.tools.SharePreferenceHelp;

/**
 * 聊天基类
 */
public class NewChatBaseActivity extends BaseFragmentActivity implements NotifyManager.MessageListener {
    /**
     * Static handle used by QuickMessageListActivity to insert text into the open chat. It is set
     * to null whenever any subclass finishes.
     */
    public static NewChatActivity currentChatActivity;
    /** The chat screen that exists now (set in its onCreate), null when none. */
    public static NewChatActivity instance;
    /** The chat screen in the foreground (between its onResume and onPause), null when none. */
    public static NewChatActivity activeInstance;
    protected boolean  resumed;
    protected String   userId    = "";
    protected FragmentManager fragmentManager;

    @Override
    public void finish() {
        super.finish();
        currentChatActivity = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createActivity is called here in place of super.onCreate.
        initActivity(savedInstanceState, false);
        NotifyManager.chatListeners.add(this);
        // Replaces the empty default with the id stored under "userid".
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        fragmentManager = getSupportFragmentManager();
        CommonHelper.logTwoStrings(CommonHelper.newBuilderFrom("loginUserid "), this.userId, 5, "Morgan");
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so notifications stop reaching a destroyed
        // activity.
        NotifyManager.chatListeners.remove(this);
    }

    protected void onResume() {
        this.resumed = true;
        // The state broadcast is sent only when the flag flips from inactive to active, not on
        // every resume.
        if (!ApplicationBase.appActive) {
            ApplicationBase.appActive = true;
            AppHelper.sendStateBroadcast(this);
        }
        super.onResume();
    }

    protected void onStop() {
        this.resumed = false;
        if (!DensityUtil.isAppInForeground(this)) {
            ApplicationBase.appActive = false;
            AppHelper.sendNoticeBroadcast(this);
        }
        super.onStop();
    }

    public ChatMessageDao getChatDao() {
        // Builds the DAO from the value stored under the "userid" preference key on each call.
        return CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid");
    }

    @Override
    public void onNewMessage(ChatMessage chatMessage) {

    }

    @Override
    public void onReadMessage(String messageId) {

    }
}
