/*
 * Loads a user's profile as seen from the current location: param 0 is the user id, params 1 and 2
 * the longitude and latitude, an optional param 3 an extra tag. The parsed UserInfo goes back
 * under the key userInfo with the request type; it is null when the request failed.
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 获取用户资料（带当前位置，用于计算距离）
 */
public class UpdateLocationTask extends AsyncTask {
    private ResultCallback listener;
    private int requestType;

    public UpdateLocationTask(ResultCallback listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String userId = params.length > 0 ? (String) params[0] : "";
        String longitude = params.length > 1 ? (String) params[1] : "";
        String latitude = params.length > 2 ? (String) params[2] : "";
        String extra = params.length > 3 ? (String) params[3] : "";
        HttpClient.HttpResult httpResult = ApiRequestFactory.getUserInfo(userId, longitude, latitude, extra);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        UserInfo userInfo = null;
        if (AppHelper.isNotEmpty(body)) {
            userInfo = new ServerDataParser().parseUserInfo(body);
        }
        return userInfo;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            HashMap<String, Object> map = CommonHelper.newHashMapPair("userInfo", result);
            listener.onResult(requestType, map);
        }
    }
}
