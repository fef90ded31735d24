/*
 * Stops following the user in param 0. The reply goes back as errno, content and suc (errno is 0) under the request type given at construction.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 取消关注
 */
public class CancelFollowTask extends ReplyResultTask {
    public CancelFollowTask(ResultCallback listener, int requestType) {
        super(listener, requestType);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.cancelFollow((String) params[0]);
    }
}
