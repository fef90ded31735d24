/*
 * Fetches invite data for the key given to the constructor, parses it into a DynamicInviteResult
 * and returns it for the BaseTask callback. The execute arguments are cast but never read, so the
 * key comes only from the field.
 */
package com.obdario.dynamic.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import app.helper.CommonHelper;

import org.json.JSONException;

/**
 * @Description: 动态邀请
 */
public class DynamicInviteTask extends BaseTask {

    private String inviteKey;

    /**
     * @param inviteKey 邀请key
     */
    public DynamicInviteTask(String inviteKey, AsyncCallback<DynamicInviteResult> callback) {
        super(callback);
        this.inviteKey = inviteKey;
    }


    @Override
    protected Object runInBackground(Object[] objects) throws JSONException {
        // params is never used, but the cast still throws ClassCastException if the execute
        // arguments are not a String array.
        String[] params = (String[]) objects;
        DynamicInviteResult result = null;
        HttpClient.HttpResult httpResult = ApiRequestFactory.getDynamicInvite(inviteKey);
        String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
        if (!AppHelper.isNullOrEmptyString(resultStr)) {
            result = CommonHelper.fromJson(resultStr, DynamicInviteResult.class);
            // resultHandler receives the parsed result inside runInBackground, and only when a
            // body was received. A failed request skips it and returns null.
            resultHandler.handle(result);
        }
        return result;
    }

}
