/*
 * Submits the real-person verification photo: uploads the photo file (path) with its type. The
 * reply goes to onSuccess as an AuthenticityResult; a failed request or a non-zero errno goes to
 * onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 提交真人认证照片
 */
public class AuthenticityTask extends BeanRequestTask {
    private String path;
    private String type;

    public AuthenticityTask(String path, String type, AsyncCallback callback) {
        super(callback);
        this.path = path;
        this.type = type;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.submitAuthenticity(path, type);
    }

    @Override
    protected Class<?> beanClass() {
        return AuthenticityResult.class;
    }
}
