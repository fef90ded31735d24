/*
 * Looks a user up by the id or nickname in param 0 and passes the first user found on as a
 * UserInfo; the caller opens the profile when errno is 0. A failed request goes to onFailure.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 ID 或昵称搜索用户
 */
public class SearchTask extends BaseTask {

    public SearchTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.searchUser((String) params[0]);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        UserInfo userInfo = null;
        if (AppHelper.isNotEmpty(body)) {
            userInfo = new ServerDataParser().parseUserInfo(body);
            if (userInfo == null) {
                // A refusal (errno not 0) parses to no user: onFailure shows the server's text.
                HttpClient.NetResponse refusal = HttpClient.NetResponse.parse(body, netError.getCode());
                netError.setErrno(refusal.errno);
                netError.setContent(refusal.content);
            }
            // The server lists every user that matches under data: the page opens the first one,
            // and none found is an error with the server's message.
            JSONObject answer = new JSONObject(body);
            JSONArray found = answer.optJSONArray("data");
            if (userInfo != null && found != null) {
                if (found.length() > 0) {
                    userInfo = new ServerDataParser().parseUserInfo(found.getJSONObject(0).put("errno", 0).toString());
                } else {
                    userInfo.setErrno(404);
                    userInfo.setContent("没有找到该用户");
                }
            }
        }
        return userInfo;
    }

    @Override
    protected void onTaskResult(Object result) {
        UserInfo userInfo = (UserInfo) result;
        if (callback == null) {
            return;
        }
        if (userInfo != null && userInfo.getErrno() == 0) {
            callback.onSuccess(userInfo);
        } else {
            if (userInfo != null) {
                netError.setErrno(userInfo.getErrno());
                netError.setContent(userInfo.getContent());
            }
            callback.onFailure(netError);
        }
    }
}
