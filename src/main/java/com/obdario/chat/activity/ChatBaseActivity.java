/*
 * Base screen for chat activities. On creation it adds itself to NotifyManager's static chat
 * listener list and reads the logged-in user id from shared preferences, and on destroy it removes
 * itself again. Its resume and stop hooks together keep ApplicationBase.isAppActive in step with
 * whether the app is in the foreground, sending a broadcast on each change. Subclasses override
 * the empty message callbacks and use showToast and getChatDao.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notification.NotifyManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.view.BaseFragmentActivity;
import com.weihua.tools.SharePreferenceHelp;

public class ChatBaseActivity extends BaseFragmentActivity implements NotifyManager.MessageListener {
    public String userId = ""; //当前登陆用户

    public void showToast(int id) {
        if (ApplicationBase.hasNavigationBar) {
            ToastManager.getInstance().show(this, getString(id));
        } else {
            Toast toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, false);
        /** 消息回调 **/
        NotifyManager.chatListeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        CommonHelper.logStringInt(CommonHelper.newBuilderFrom("loginUserid "), userId, 5, "Tobin");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must pair with the add in onCreate, because the listener list is static and a
        // destroyed screen left in it would stay referenced.
        NotifyManager.chatListeners.remove(this);
    }

    @Override
    protected void onResume() {
        // Only the first resume after the app was marked inactive flips the flag and broadcasts,
        // so moving between chat screens sends nothing.
        if (!ApplicationBase.isAppActive) {
            ApplicationBase.isAppActive = true;
            AppHelper.sendStateBroadcast(this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // This check runs on every stop but acts only when DensityUtil.isAppForeground reports
        // false, which marks the app inactive so the next resume broadcasts again.
        if (!DensityUtil.isAppForeground(this)) {
            ApplicationBase.isAppActive = false;
            AppHelper.sendNoticeBroadcast(this);
        }
        super.onStop();
    }

    @Override
    public void onNewMessage(ChatMessage chatMessage) {

    }

    @Override
    public void onReadMessage(String messageId) {

    }

    public ChatMessageDao getChatDao() {
        return CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid");
    }
}
