/*
 * Fetches the text the chat page shows for a user met nearby (by the user id and a content type); the reply's content goes to onSuccess in a BaseBean.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 附近的人聊天提示内容
 */
public class NearbyContentTask extends BaseTask {
    private String userId;
    private String type;

    public NearbyContentTask(AsyncCallback callback, String userId, String type) {
        super(callback);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getNearbyContent(userId, type);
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
