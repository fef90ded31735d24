/*
 * Fetches the text the chat page shows for a user met nearby (by the user id and a content type); the reply's content goes to onSuccess in a BaseBean.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 附近的人聊天提示内容
 */
public class NearbyContentTask extends BeanRequestTask {
    private String userId;
    private String type;

    public NearbyContentTask(AsyncCallback callback, String userId, String type) {
        super(callback);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getNearbyContent(userId, type);
    }

    @Override
    protected Class<?> beanClass() {
        return BaseBean.class;
    }
}
