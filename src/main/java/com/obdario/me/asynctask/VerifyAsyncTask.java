/*
 * Submits a verification of one type (param verifyType) for a user. The reply goes to onSuccess
 * as a BaseBean whose content is the text to show; a failed request or a non-zero errno goes to
 * onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 提交认证
 */
public class VerifyAsyncTask extends BeanRequestTask {
    private String userId;
    private String verifyType;

    public VerifyAsyncTask(AsyncCallback callback, String userId, String verifyType) {
        super(callback);
        this.userId = userId;
        this.verifyType = verifyType;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.applyVerify(userId, verifyType);
    }

    @Override
    protected Class<?> beanClass() {
        return BaseBean.class;
    }
}
