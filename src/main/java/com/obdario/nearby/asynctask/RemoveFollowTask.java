/*
 * Stops following the user in param 0. The reply reaches the listener as a DelfollowBean; a failed request reaches it not at all.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 取消关注
 */
public class RemoveFollowTask extends BaseListenerAsyncTask {

    public RemoveFollowTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.cancelFollow((String) params[0]);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        DelfollowBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, DelfollowBean.class);
        }
        return bean;
    }
}
