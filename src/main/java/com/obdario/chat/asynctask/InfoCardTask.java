/*
 * Fills in the two hooks of BeanRequestTask. request() fetches the partner's info card by user id
 * and beanClass() has the body parsed as ChatInfoCardResultBean. A nonzero errno becomes the
 * delivered failure.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Loads the info card of a chat partner as a ChatInfoCardResultBean.
 */
public class InfoCardTask extends BeanRequestTask {
    private final String userId;

    public InfoCardTask(AsyncCallback callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getInfoCard(userId);
    }

    @Override
    protected Class<?> beanClass() {
        return ChatInfoCardResultBean.class;
    }
}
