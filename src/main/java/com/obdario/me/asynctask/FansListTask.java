/*
 * Loads one page of the current user's fans: param 0 is the offset, param 1 the time of the last page. The reply reaches the listener as a FansBean; a failed request reaches it not at all.
 */
package com.obdario.me.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.ListenerBeanTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 粉丝列表
 */
public class FansListTask extends ListenerBeanTask {

    public FansListTask(AfterAscTaskListener listener) {
        super(listener, FansBean.class);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.getFansList(String.valueOf(params[0]), params.length > 1 ? String.valueOf(params[1]) : "");
    }
}
