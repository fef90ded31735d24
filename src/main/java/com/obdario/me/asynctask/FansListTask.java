/*
 * Loads one page of the current user's fans: param 0 is the offset, param 1 the time of the last page. The reply reaches the listener as a FansBean; a failed request reaches it not at all.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 粉丝列表
 */
public class FansListTask extends BaseListenerAsyncTask {

    public FansListTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getFansList(String.valueOf(params[0]), params.length > 1 ? String.valueOf(params[1]) : "");
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        FansBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, FansBean.class);
        }
        return bean;
    }
}
