/*
 * Sends a content value for a user through setVerifyType and returns the reply as a BaseBean. It
 * returns null when either input is missing, the request fails or the body is empty.
 */
package com.obdario.me.asynctask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class UserRemarkTask extends BaseTask {
    private String userId;
    private String content;

    public UserRemarkTask(AsyncCallback<BaseBean> callback, String userId, String content) {
        super(callback);
        this.userId = userId;
        this.content = content;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Both values must be non-empty. Otherwise no request is made and null is returned.
        if (AppHelper.isNullOrEmptyString(userId) || AppHelper.isNullOrEmptyString(content)) {
            return null;
        }
        // result starts empty rather than null, and isNullOrEmptyString treats both alike, so a
        // failed request skips parsing.
        String result = "";
        HttpClient.HttpResult httpResult = ApiRequestFactory.setVerifyType(userId, content);
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        BaseBean bean = null;
        if (!AppHelper.isNullOrEmptyString(result)) {
            // parseBeanFromString's result, null included, is returned unchanged.
            bean = (BaseBean) CommonHelper.parseBeanFromString(result, BaseBean.class);
        }
        return bean;
    }
}
