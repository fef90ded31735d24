/*
 * Fills in the two hooks of BeanRequestTask. request() fetches the chat box and beanClass() has
 * the body parsed as ChatBoxSendBean, the same bean the send call uses. The base class handles
 * failures and nonzero errno.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Loads the messages of a chat box and delivers them as a ChatBoxSendBean.
 */
public class ChatBoxTask extends BeanRequestTask {
    private final String boxId;

    public ChatBoxTask(AsyncCallback callback, String boxId) {
        super(callback);
        this.boxId = boxId;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getChatBox(boxId);
    }

    @Override
    protected Class<?> beanClass() {
        return ChatBoxSendBean.class;
    }
}
