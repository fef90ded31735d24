/*
 * One step of the real-person verification: "init" asks for a verification token and business
 * id for the name and id card; "select" asks for the outcome of the business id. The reply goes
 * to onSuccess as an AliYunVerifyResult; a failed request or a non-zero errno goes to onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.me.model.result.AliYunVerifyResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 实人认证查询
 */
public class VerifyQueryTask extends BaseTask {
    private String type;
    private String realName;
    private String idCard;
    private String bizId;
    private String from;

    public VerifyQueryTask(AsyncCallback callback, String type, String realName, String idCard, String bizId, String from) {
        super(callback);
        this.type = type;
        this.realName = realName;
        this.idCard = idCard;
        this.bizId = bizId;
        this.from = from;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.submitVerify(type, realName, idCard, "", bizId, from);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        AliYunVerifyResult result = null;
        if (AppHelper.isNotEmpty(body)) {
            result = gson.fromJson(body, AliYunVerifyResult.class);
        }
        return result;
    }

    @Override
    protected void onTaskResult(Object result) {
        AliYunVerifyResult bean = (AliYunVerifyResult) result;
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
