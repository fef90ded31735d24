/*
 * Follows the user in param 0. The reply (isfollowed, errno, content) reaches the listener as an AddFollowBean; a failed request reaches it not at all.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 关注
 */
public class AddFollowTask extends BaseListenerAsyncTask {

    public AddFollowTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.addFollow((String) params[0]);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        AddFollowBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, AddFollowBean.class);
        }
        return bean;
    }
}
