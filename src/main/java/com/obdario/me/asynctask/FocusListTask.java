/*
 * Loads one page of the users the current user follows (param 0 is the offset). The reply reaches the listener as a FocusBean; a failed request reaches it not at all.
 */
package com.obdario.me.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.ListenerBeanTask;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 关注列表
 */
public class FocusListTask extends ListenerBeanTask {

    public FocusListTask(AfterAscTaskListener listener) {
        super(listener, FocusBean.class);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.getFocusList(String.valueOf(params[0]));
    }
}
