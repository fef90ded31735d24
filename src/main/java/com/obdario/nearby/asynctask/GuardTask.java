/*
 * Removes the guard in param 0 from the current user. The reply goes back as errno (502: not enough coins), content and suc, as request 2.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 踢除守护
 */
public class GuardTask extends ReplyResultTask {
    public GuardTask(ResultCallback listener) {
        super(listener, 2);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.kickGuard((String) params[0]);
    }
}
