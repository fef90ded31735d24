/*
 * Blocks the user in param 0 (no more messages from them). The reply reaches the listener as a BaseBean; a failed request reaches it not at all.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 屏蔽用户
 */
public class BlockUserTask extends BaseListenerAsyncTask {

    public BlockUserTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.blockUser((String) params[0]);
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
}
