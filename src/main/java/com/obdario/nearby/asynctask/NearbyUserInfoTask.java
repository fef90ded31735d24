/*
 * Loads a user's profile as seen from a location: param 0 is the user id, params 1 and 2 the latitude
 * and longitude. The parsed UserInfo reaches the listener (when there is one); the "from" tag tells
 * the server which page asks.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONException;

/**
 * 获取附近用户资料
 */
public class NearbyUserInfoTask extends BaseListenerAsyncTask {
    private String from = "";

    public NearbyUserInfoTask(AfterAscTaskListener listener) {
        super(listener);
    }

    public NearbyUserInfoTask(AfterAscTaskListener listener, String from) {
        super(listener);
        this.from = from;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String userId = (String) params[0];
        // Callers pass the latitude before the longitude.
        String latitude = params.length > 1 ? (String) params[1] : "";
        String longitude = params.length > 2 ? (String) params[2] : "";
        HttpClient.HttpResult httpResult = ApiRequestFactory.getUserInfo(userId, longitude, latitude, from);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        UserInfo userInfo = null;
        if (AppHelper.isNotEmpty(body)) {
            userInfo = new ServerDataParser().parseUserInfo(body);
        }
        // Cached for the signed-in user, where the conversation list reads its partners' profiles.
        if (userInfo != null && userInfo.getErrno() == 0) {
            UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertUserInfo(userInfo);
        }
        return userInfo;
    }
}
