/*
 * Syncs configuration through LoginBiz, then checks whether the stored "button_tabs" JSON is
 * present.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.account.biz.LoginBiz;

import org.json.JSONException;

public class MenuInfoTask extends BaseAsyncTask {
    public MenuInfoTask(AsyncCallback asyncCallback) {
        super(asyncCallback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        LoginBiz.syncConfig();
        String jsonString = AppHelper.getString("button_tabs", "");
        LogUtils.log(0, tag, "", "menuInfos:" + jsonString);
        // The returned BaseBean is an empty marker meaning the tabs are present; the callback has
        // to read the tabs from storage itself, and a missing or empty value gives null.
        if (AppHelper.isNotEmpty(jsonString)) {
            return new BaseBean();
        } else {
            return null;
        }
    }
}
