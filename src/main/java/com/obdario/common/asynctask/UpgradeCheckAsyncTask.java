/*
 * Checks the server for an app upgrade, writes the reply into the static fields of Upgrade and
 * acts on the resulting upgrade value. All the work, the toasts and the EventBus event included,
 * happens in doInBackground. The task always returns null, so the shared Upgrade fields, the
 * toasts and the event are its only outputs.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.SimpleTask;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.Upgrade;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.obdario.noble.NewBadgePrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新检查
 */

public class UpgradeCheckAsyncTask extends SimpleTask{

    public UpgradeCheckAsyncTask() {
        super(null);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // 更新
        final HttpResult result = ApiRequestFactory.checkUpgrade();
        // A failed request, a non-200 code or an empty body shows the network-error toast and
        // skips everything below, the event included.
        if(AppHelper.isEmpty(result.success && result.code == 200 ? result.content : null)){
            ToastUtils.show("网络异常，请检测网络");
        }else{
            String jsonStr = result.content;
            boolean parseFailed = false;
            if (!StringUtils.isEmpty(jsonStr)) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(jsonStr);
                    // A missing errno, a non-zero errno or a missing data object each reset
                    // Upgrade.update to 0, which later shows the up-to-date toast.
                    if (jsonObj.has("errno")) {

                        if (jsonObj.getInt("errno") == 0) {
                            if (jsonObj.has("data")) {
                                JSONObject dataObj = jsonObj.getJSONObject("data");
                                // Each key is copied only when present, so a key missing from the
                                // reply leaves its static field with the value an earlier check
                                // wrote.
                                if (dataObj.has("upgrade")) {
                                    Upgrade.update = dataObj.getInt("upgrade");
                                }
                                if (dataObj.has("description")) {
                                    Upgrade.update_desc = dataObj.getString("description");
                                }
                                if (dataObj.has("download")) {
                                    Upgrade.downurl = dataObj.getString("download");
                                }
                                if (dataObj.has("title")) {
                                    Upgrade.title = dataObj.getString("title");
                                }
                                if (dataObj.has("version")) {
                                    Upgrade.version = dataObj.getString("version");
                                }
                                // Only an update value of 1 calls NewBadgePrefs.setAboutNew(true);
                                // 2 does not.
                                if (Upgrade.update == 1) {
                                    new NewBadgePrefs().setAboutNew(true);
                                }
                            } else {
                                Upgrade.update = 0;
                            }
                        } else {
                            Upgrade.update = 0;
                        }
                    } else {
                        Upgrade.update = 0;
                    }
                } catch (JSONException e1) {
                    // A parse error is printed and marked, so the branch below shows the error
                    // toast instead of acting on the previous Upgrade.update value.
                    e1.printStackTrace();
                    parseFailed = true;
                }
            }
            // Values 1 and 2 go to AppHelper.handleUpgrade, 0 shows the up-to-date toast, and any
            // other value shows nothing. Example: errno 0 with data.upgrade 2 calls handleUpgrade
            // without setting the badge.
            if (parseFailed) {
                ToastUtils.show("网络异常，请检测网络");
            } else if (Upgrade.update == 1
                    || Upgrade.update == 2) {
                AppHelper.handleUpgrade();
            } else if (Upgrade.update == 0) {
                ToastUtils.show("当前已是最新版本");
            }

            // Sent after every reply that passed the network check, whatever the upgrade value.
            EventBusHelper.getInstance().sendEvent(new EventMessage("EVENT_CODE_0062", true));

        }
        return null;
    }
}
