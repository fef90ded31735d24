/*
 * Sends one greeting message to a batch of users (the number chosen in the batch accost dialog).
 * The reply reaches the listener as a BatchAccostSend: errno 303 and 619 are handled by the
 * caller, and data may carry a dialog to show.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.ListenerBeanTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 批量搭讪发送
 */
public class BatchAccostSendAsyncTaskNew extends ListenerBeanTask {
    private String customMsg;
    private String num;

    public BatchAccostSendAsyncTaskNew(AfterAscTaskListener listener, String customMsg, String num) {
        super(listener, BatchAccostSend.class);
        this.customMsg = customMsg;
        this.num = num;
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.batchAccostSend(customMsg, num);
    }

    /**
     * The batch accost reply; data is the dialog to show, when there is one.
     */
    public static class BatchAccostSend extends BaseBean {
        public DialogButton data;
    }
}
