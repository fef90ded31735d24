/*
 * Loads one user's profile for a module (the "from" tag says which one asks) and passes the parsed
 * UserInfo to onSuccess; a failed request or a non-zero errno goes to onFailure.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户资料
 */
public class UserInfoAsyncTask extends BaseTask {
    private String userId;
    private String from;

    public UserInfoAsyncTask(String userId, String from, AsyncCallback callback) {
        super(callback);
        this.userId = userId;
        this.from = from;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getUserInfo(userId, from);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        UserInfo userInfo = null;
        if (AppHelper.isNotEmpty(body)) {
            userInfo = new ServerDataParser().parseUserInfo(body);
            // A refusal (such as no user with that id) keeps the server's errno and content.
            JSONObject answer = AppHelper.parseJsonObject(body, false);
            if (userInfo == null && answer != null) {
                userInfo = new UserInfo();
                userInfo.setErrno(answer.optInt("errno", -1));
                userInfo.setContent(answer.optString("content"));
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
