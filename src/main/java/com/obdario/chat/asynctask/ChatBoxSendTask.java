/*
 * Fills in the two hooks of BeanRequestTask. request() supplies the send-chat-box HTTP result and
 * beanClass() has the body parsed as ChatBoxSendBean. The base class turns a failed call or a
 * nonzero errno into the delivered failure.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Sends (accepts) a chat box and delivers the answer as a ChatBoxSendBean.
 */
public class ChatBoxSendTask extends BeanRequestTask {
    private final String boxId;

    public ChatBoxSendTask(AsyncCallback callback, String boxId) {
        super(callback);
        this.boxId = boxId;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.sendChatBox(boxId);
    }

    @Override
    protected Class<?> beanClass() {
        return ChatBoxSendBean.class;
    }
}
