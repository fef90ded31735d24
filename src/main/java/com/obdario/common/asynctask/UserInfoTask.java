/*
 * Fetches user info for the string in the first parameter and replaces the global
 * ApplicationBase.userInfo with the parsed result. When that result has a user id, it is also
 * stored through UserCarStore. The task returns the raw body, or "" on failure.
 */
package com.obdario.common.asynctask;

import app.helper.CommonHelper;

import com.obdario.storage.dao.UserCarStore;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.parser.ServerDataParser;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONException;

public class UserInfoTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.getUserInfo((String) object[0]);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!StringUtils.isEmpty(response)) {

            // Any non-empty response replaces the previous value with the parse result, whatever
            // that result is.
            ApplicationBase.userInfo = new ServerDataParser().parseUserInfo(response);
            if (ApplicationBase.userInfo != null && StringUtils.isNotEmpty(ApplicationBase.userInfo.getUserid())) {
                AppLogs.log(5, "Dana", CommonHelper.newBuilderFrom("=insertUserInfo=").append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).toString());
                // The store is chosen by the saved "userid" preference, not by the id just parsed.
                UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertUserInfo(ApplicationBase.userInfo);
            }
        } else {
            response = "";
        }
        return response;
    }
}
