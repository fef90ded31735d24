/*
 * Fills in the two hooks of BeanRequestTask. request() sends the status call with the two strings
 * as given, and the answer is parsed as plain BaseBean.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Reports a message status (subtype) to the server; delivers the BaseBean answer.
 */
public class SendMessageStatusTask extends BeanRequestTask {
    private final String m;
    private final String subtype;

    public SendMessageStatusTask(AsyncCallback callback, String m, String subtype) {
        super(callback);
        this.m = m;
        this.subtype = subtype;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.sendMessageStatus(m, subtype);
    }

    /**
     * Parsing as BaseBean reads only errno and content: a nonzero errno fills netError and
     * delivers the failure, while zero delivers the bean.
     */
    @Override
    protected Class<?> beanClass() {
        return BaseBean.class;
    }
}
