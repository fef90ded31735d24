/*
 * Asks whether the current user may edit "about me" now. Allowed goes to onSuccess; refused goes
 * to onFailure with the server's dialog (a DialogButton) as the error's data, which the callers
 * show.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 检查能否编辑自我介绍
 */
public class CheckSetAboutMeAsyncTask extends BaseTask {

    public CheckSetAboutMeAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    /** Starts the check; it takes no parameters. */
    public void startTask(String... params) {
        executeTask((Object[]) params);
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.checkSetAboutMe();
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        CheckSetAboutMeBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, CheckSetAboutMeBean.class);
        }
        return bean;
    }

    @Override
    protected void onTaskResult(Object result) {
        CheckSetAboutMeBean bean = (CheckSetAboutMeBean) result;
        if (callback == null) {
            return;
        }
        if (bean != null && bean.getErrno() == 0) {
            callback.onSuccess(bean);
        } else {
            if (bean != null) {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
                netError.setData(bean.dialog);
            }
            callback.onFailure(netError);
        }
    }

    /**
     * The reply; dialog explains a refusal.
     */
    public static class CheckSetAboutMeBean extends BaseBean {
        public DialogButton dialog;
    }
}
