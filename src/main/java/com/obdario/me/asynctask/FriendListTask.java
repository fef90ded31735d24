/*
 * Loads the current user's friends when the list version in param 0 is out of date. The reply (friends and the new version) reaches the listener as a FriendBean; a failed request reaches it not at all.
 */
package com.obdario.me.asynctask;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.ListenerBeanTask;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 好友列表
 */
public class FriendListTask extends ListenerBeanTask {

    public FriendListTask(AfterAscTaskListener listener) {
        super(listener, FriendBean.class);
    }

    @Override
    protected HttpClient.HttpResult request(Object[] params) {
        return ApiRequestFactory.getFriendList(String.valueOf(params[0]));
    }
}
