/*
 * Fetches one user's profile by the id given at construction and parses it with ServerDataParser.
 * The UserInfo is wrapped in a new UserInfoResult, and null is returned when the call fails or
 * returns no body.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.common.util.StringUtils;
import com.obdario.parser.ServerDataParser;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

public class UserInfoTask extends BaseTask {
    /**
     * The id is sent as is to getUserInfoById, with no null or empty check before the request.
     */
    private String userId;

    public UserInfoTask(String userId,AsyncCallback<UserInfoResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String result = null;
        HttpClient.HttpResult httpResult = ApiRequestFactory.getUserInfoById(userId);
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        UserInfoResult data = null;
        // A wrapper is built for any non-empty body, so data is non-null even if parseUserInfo
        // yields nothing usable. Callers should check data.data as well as data.
        if (!StringUtils.isEmpty(result)){
            UserInfo userInfo = new ServerDataParser().parseUserInfo(result);
            data = new UserInfoResult();
            data.data = userInfo;
        }

        return data;
    }
}
