/*
 * Stops guarding the user in param 0. The reply goes back as errno, content and suc, as request 3.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 解除守护
 */
public class RemoveGuardTask extends ReplyResultTask {
    public RemoveGuardTask(ResultCallback listener) {
        super(listener, 3);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.removeGuard((String) params[0]);
    }
}
