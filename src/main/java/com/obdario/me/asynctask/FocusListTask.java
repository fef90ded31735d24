/*
 * Loads one page of the users the current user follows (param 0 is the offset). The reply reaches the listener as a FocusBean; a failed request reaches it not at all.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 关注列表
 */
public class FocusListTask extends BaseListenerAsyncTask {

    public FocusListTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getFocusList(String.valueOf(params[0]));
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        FocusBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, FocusBean.class);
        }
        return bean;
    }
}
