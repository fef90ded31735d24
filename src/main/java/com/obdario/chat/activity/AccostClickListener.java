/*
 * Handles a tap on the recent-chats accost entry by rate-limiting it per user. The time of the
 * user's last accost is read from a config key that includes the user id and compared against the
 * configured interval. When the interval has passed, the tap opens either the recommend page or
 * the activity's accost dialog. Otherwise it only shows a toast.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;

class AccostClickListener implements View.OnClickListener {

    final RecentChatActivityNew activity;

    AccostClickListener(RecentChatActivityNew rcan) {
        this.activity = rcan;
    }

    @Override
    public void onClick(View view) {
        Analytics.onEvent("Messages_tc");
        long lastAccostTime = ConfigManager.getInstance().getLong("common_key_click_accost_timestamp_" + UserSession.getInstance().getUserId());
        // The interval is configured in seconds and is converted to milliseconds. For example,
        // "120" gives 120000 ms. A missing timestamp (0) always passes this check.
        if (System.currentTimeMillis() - lastAccostTime > StringUtils.toInt(ApplicationBase.getAppConfig().getAccost_interval_time()) * 1000L) {
            // Accost type "2" opens the recommend-anchor page with source "msglist". Any other
            // value shows the activity's own dialog.
            if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
                CommonUtils.openRecommendAnchor(this.activity, "msglist");
            } else {
                this.activity.showAccostDialog();
            }
            return;
        }
        // The configured tip text is preferred. The fixed "try again in 2 minutes" message is used
        // only when no tip text is configured.
        if (AppHelper.isNotEmpty(ApplicationBase.getAppConfig().getAccost_interval_tips())) {
            ToastUtils.showShort(ApplicationBase.getAppConfig().getAccost_interval_tips());
            return;
        } else {
            ToastUtils.showShort("速配中，请2分钟后再试");
            return;
        }
    }
}
