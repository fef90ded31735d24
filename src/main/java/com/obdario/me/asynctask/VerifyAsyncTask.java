/*
 * Submits a verification of one type (param verifyType) for a user. The reply goes to onSuccess
 * as a BaseBean whose content is the text to show; a failed request or a non-zero errno goes to
 * onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 提交认证
 */
public class VerifyAsyncTask extends BaseTask {
    private String userId;
    private String verifyType;

    public VerifyAsyncTask(AsyncCallback callback, String userId, String verifyType) {
        super(callback);
        this.userId = userId;
        this.verifyType = verifyType;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.applyVerify(userId, verifyType);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        BaseBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, BaseBean.class);
        }
        return bean;
    }

    @Override
    protected void onTaskResult(Object result) {
        BaseBean bean = (BaseBean) result;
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
