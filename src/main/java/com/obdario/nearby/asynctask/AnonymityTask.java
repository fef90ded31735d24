/*
 * Turns anonymous guarding of the user in param 0 on ("1") or off ("2"). The reply goes back as errno, content and suc, as request 1.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 匿名守护 / 取消匿名守护
 */
public class AnonymityTask extends ReplyResultTask {
    public AnonymityTask(ResultCallback listener) {
        super(listener, 1);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.setGuardAnonymity((String) params[0], (String) params[1]);
    }
}
