/*
 * Submits the real-person verification photo: uploads the photo file (path) with its type. The
 * reply goes to onSuccess as an AuthenticityResult; a failed request or a non-zero errno goes to
 * onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 提交真人认证照片
 */
public class AuthenticityTask extends BaseTask {
    private String path;
    private String type;

    public AuthenticityTask(String path, String type, AsyncCallback callback) {
        super(callback);
        this.path = path;
        this.type = type;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.submitAuthenticity(path, type);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        AuthenticityResult result = null;
        if (AppHelper.isNotEmpty(body)) {
            result = gson.fromJson(body, AuthenticityResult.class);
        }
        return result;
    }

    @Override
    protected void onTaskResult(Object result) {
        AuthenticityResult bean = (AuthenticityResult) result;
        if (callback == null) {
            return;
        }
        if (bean != null && bean.getErrno() == 0) {
            callback.onSuccess(bean);
        } else {
            if (bean != null) {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
            }
            callback.onFailure(netError);
        }
    }
}
