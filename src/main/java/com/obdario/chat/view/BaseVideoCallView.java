/*
 * Stays registered in NotifyManager's global listener list while attached. It adds itself when
 * constructed and again on attach if it is absent, and it removes itself on detach. New messages
 * are only logged, and read notices are ignored.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.AppLogs;
import com.weihua.tools.SharePreferenceHelp;

/**
 * 视频聊 基类
 */
public class BaseVideoCallView extends FrameLayout implements NotifyManager.MessageListener {


    public BaseVideoCallView(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 加入消息监听
        NotifyManager.globalListeners.add(this);


        // 获取用户 id
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        // 当前登录的 userid
        String myUserId = prefs.getStringValue("userid");

    }

    @Override
    public void onNewMessage(ChatMessage chatMessage) {
        AppLogs.printLog("Alex", "chatMessage===" + chatMessage.toString());

    }


    @Override
    public void onReadMessage(String message) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered this view. The check keeps a single entry on first
        // attach but still re-registers it after a detach.
        if (!NotifyManager.globalListeners.contains(this)) {
            NotifyManager.globalListeners.add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops messages reaching a view that is off screen.
        NotifyManager.globalListeners.remove(this);
        super.onDetachedFromWindow();
    }
}
