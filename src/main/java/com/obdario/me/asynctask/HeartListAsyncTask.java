/*
 * Loads one page of a heart list (type: who I like or who likes me), pageSize items from page.
 * The reply goes to onSuccess as a HeartListDataBean; a failed request or a non-zero errno goes
 * to onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 心动列表
 */
public class HeartListAsyncTask extends BeanRequestTask {
    private String type;
    private String pageSize;
    private String page;

    public HeartListAsyncTask(AsyncCallback callback, String type, String pageSize, String page) {
        super(callback);
        this.type = type;
        this.pageSize = pageSize;
        this.page = page;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getHeartList(type, pageSize, page);
    }

    @Override
    protected Class<?> beanClass() {
        return HeartListDataBean.class;
    }
}
