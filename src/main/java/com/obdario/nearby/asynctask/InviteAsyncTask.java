/*
 * Invites the user to pass a verification of the given class; the reply (with the text to show) goes to onSuccess in a BaseBean.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 邀请对方认证
 */
public class InviteAsyncTask extends BeanRequestTask {
    private String userId;
    private String classify;

    public InviteAsyncTask(AsyncCallback callback, String userId, String classify) {
        super(callback);
        this.userId = userId;
        this.classify = classify;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.inviteVerify(userId, classify);
    }

    @Override
    protected Class<?> beanClass() {
        return BaseBean.class;
    }
}
