/*
 * Blocks the user in param 0 (no more messages from them). The reply reaches the listener as a BaseBean; a failed request reaches it not at all.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.ListenerBeanTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 屏蔽用户
 */
public class BlockUserTask extends ListenerBeanTask {

    public BlockUserTask(AfterAscTaskListener listener) {
        super(listener, BaseBean.class);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.blockUser((String) params[0]);
    }
}
