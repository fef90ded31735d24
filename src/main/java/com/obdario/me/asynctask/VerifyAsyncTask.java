/*
 * Submits a verification of one type (param verifyType) for a user; asked of another user (a tap
 * on that user's badge), the server answers that user's verification of the type. The reply goes
 * to onSuccess as an AuthenticationResult (a BaseBean whose content is the text to show); a failed
 * request or a non-zero errno goes to onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.me.model.AuthenticationResult;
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
        return AuthenticationResult.class;
    }
}
