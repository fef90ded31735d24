/*
 * Looks a user up by the id or nickname in param 0 and passes the parsed UserInfo on; the caller
 * opens the profile when errno is 0. A failed request goes to onFailure.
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
