/*
 * Sends one greeting message to a batch of users (the number chosen in the batch accost dialog).
 * The reply reaches the listener as a BatchAccostSend: errno 303 and 619 are handled by the
 * caller, and data may carry a dialog to show.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 批量搭讪发送
 */
public class BatchAccostSendAsyncTaskNew extends BaseListenerAsyncTask {
    private String customMsg;
    private String num;

    public BatchAccostSendAsyncTaskNew(AfterAscTaskListener listener, String customMsg, String num) {
        super(listener);
        this.customMsg = customMsg;
        this.num = num;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.batchAccostSend(customMsg, num);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        BatchAccostSend bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, BatchAccostSend.class);
        }
        return bean;
    }

    /**
     * The batch accost reply; data is the dialog to show, when there is one.
     */
    public static class BatchAccostSend extends BaseBean {
        public DialogButton data;
    }
}
