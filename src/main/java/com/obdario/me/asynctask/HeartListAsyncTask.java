/*
 * Loads one page of a heart list (type: who I like or who likes me), pageSize items from page.
 * The reply goes to onSuccess as a HeartListDataBean; a failed request or a non-zero errno goes
 * to onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 心动列表
 */
public class HeartListAsyncTask extends BaseTask {
    private String type;
    private String pageSize;
    private String page;

    public HeartListAsyncTask(AsyncCallback callback, String type, String pageSize, String page) {
        super(callback);
        this.type = type;
        this.pageSize = pageSize;
        this.page = page;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getHeartList(type, pageSize, page);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        HeartListDataBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, HeartListDataBean.class);
        }
        return bean;
    }

    @Override
    protected void onTaskResult(Object result) {
        HeartListDataBean bean = (HeartListDataBean) result;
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
