/*
 * Asks the server for the verification result between two users and returns the parsed
 * AuthenticationResult. It returns null when either id is missing, the request fails or the body
 * is empty.
 */
package com.obdario.me.asynctask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AuthenticationTask extends BaseTask {
    private String userId;
    private String otherUserId;
    public AuthenticationTask(AsyncCallback<AuthenticationResult> callback, String userId, String otherUserId) {
        super(callback);
        this.userId = userId;
        this.otherUserId = otherUserId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Both ids are required. If either is null or empty, null is returned without any network
        // call.
        if (AppHelper.isNullOrEmptyString(userId) || AppHelper.isNullOrEmptyString(otherUserId)) {
            return null;
        }
        // result starts as an empty string rather than null, and isNullOrEmptyString treats both
        // the same, so a failed request still skips parsing.
        String result = "";
        HttpClient.HttpResult httpResult = ApiRequestFactory.getVerifyResult(userId, otherUserId);
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        AuthenticationResult authenticationResult = null;
        if (!AppHelper.isNullOrEmptyString(result)) {
            authenticationResult = (AuthenticationResult) CommonHelper.parseBeanFromString(result, AuthenticationResult.class);
        }
        return authenticationResult;
    }
}
