/*
 * Reacts to system broadcasts. At boot it starts the call service. On a storage mount, or on any
 * unmount-like event, it tells MediaManager to recompute its directories. On screen on it
 * re-registers the SIP client if needed, and on screen off it posts an event on the event bus. The
 * action string is matched against each branch in order, and only the first match runs.
 */
package com.obdario.control.reciver;

import android.content.Context;
import android.content.Intent;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.model.service.IICallService;
import com.weihua.contants.Constants;
import com.weilingkeji.sip.SipManager;
import com.weilingkeji.weihua.sua.Pjsua;

public class AppReceiver extends ReceiverBase {
    static {
        Boolean.valueOf(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Intent i = new Intent(context, IICallService.class);
            context.startService(i);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {

        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            // Only a mount reports true; MediaManager refreshes its paths only if this differs
            // from the state it last recorded.
            MediaManager.onMediaStateChanged(true);
        } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)
                || Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            // Scanner start and finish do not change the mount state.
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_CHECKING.equals(action)
                || Intent.ACTION_MEDIA_UNMOUNTABLE.equals(action) || Intent.ACTION_MEDIA_SHARED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) || Intent.ACTION_MEDIA_NOFS.equals(action)) {
            // Every other storage event is treated as not mounted.
            MediaManager.onMediaStateChanged(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {//开屏
            AppLogs.log("Morgan", "ACTION_SCREEN_ON");
            // SIP re-login runs only once the needInitWeihua preference is false and the
            // application instance exists; the Pjsua helper is created lazily and shared through
            // Constants.
            if (!AppHelper.getBooleanPref("needInitWeihua", true) && ApplicationBase.instance != null) {
                if (Constants.m_pjSipHelper == null) {
                    Constants.m_pjSipHelper = new Pjsua();
                }
                //唯话登录
                if (!Constants.m_pjSipHelper.isUserRegistered()) {
                    // While the helper reports no registration, the client is torn down,
                    // re-initialised with the shared helper and logged in, in that order.
                    SipManager.getInstance().unInit();
                    SipManager.getInstance().initSip(Constants.m_pjSipHelper);
                    SipManager.getInstance().loginSip();
                }
            }

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏
            AppLogs.log("Morgan", "ACTION_SCREEN_OFF");
            CommonHelper.postEventPair("EVENT_CODE_0018", "PATH_OTHER", EventBusHelper.getInstance());
        }
    }
}
