/*
 * Stops following the user in param 0. The reply reaches the listener as a DelfollowBean; a failed request reaches it not at all.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.ListenerBeanTask;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 取消关注
 */
public class RemoveFollowTask extends ListenerBeanTask {

    public RemoveFollowTask(AfterAscTaskListener listener) {
        super(listener, DelfollowBean.class);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.cancelFollow((String) params[0]);
    }
}
