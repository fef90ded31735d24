/*
 * Follows the user in param 0. The reply (isfollowed, errno, content) reaches the listener as an AddFollowBean; a failed request reaches it not at all.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.ListenerBeanTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 关注
 */
public class AddFollowTask extends ListenerBeanTask {

    public AddFollowTask(AfterAscTaskListener listener) {
        super(listener, AddFollowBean.class);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.addFollow((String) params[0]);
    }
}
