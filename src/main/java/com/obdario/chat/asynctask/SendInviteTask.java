package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Invites a user (type "user") to upgrade, offered when a gift can't be sent to him; delivers
 * the answer as a SendResult.
 */
public class SendInviteTask extends BeanRequestTask {
    private final String toUserId;
    private final String type;

    public SendInviteTask(String toUserId, String type, AsyncCallback<SendResult> callback) {
        super(callback);
        this.toUserId = toUserId;
        this.type = type;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.sendInvite(toUserId, type);
    }

    @Override
    protected Class<?> beanClass() {
        return SendResult.class;
    }
}
