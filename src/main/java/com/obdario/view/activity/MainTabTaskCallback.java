/*
 * Rebuilds the main tabs after a task succeeds. It detaches the tab listeners, empties the tab
 * layout and tabList, reloads homepageData from the stored homepage setting, and calls
 * initTabs(false).
 */
package com.obdario.view.activity;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

class MainTabTaskCallback implements AsyncCallback {

    final MainTabActivity activity;

    MainTabTaskCallback(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public void onSuccess(Object bean) {
        LogUtils.debug(MainTabActivity.class.getSimpleName(), "");
        // Listeners, tabs and the list are all cleared so initTabs starts with no old tabs and no
        // old listeners.
        this.activity.tabLayout.clearOnTabSelectedListeners();
        this.activity.tabLayout.removeAllTabs();
        this.activity.tabList.clear();
        this.activity.homepageData = AppHelper.getString("obdario_homepage", "");
        this.activity.initTabs(false);
    }

    @Override
    public void onError(NetError error) {
        AppHelper.putString("", "");
    }
}
