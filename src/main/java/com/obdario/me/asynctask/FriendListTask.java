/*
 * Loads the current user's friends when the list version in param 0 is out of date. The reply (friends and the new version) reaches the listener as a FriendBean; a failed request reaches it not at all.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 好友列表
 */
public class FriendListTask extends BaseListenerAsyncTask {

    public FriendListTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getFriendList(String.valueOf(params[0]));
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        FriendBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, FriendBean.class);
        }
        return bean;
    }
}
