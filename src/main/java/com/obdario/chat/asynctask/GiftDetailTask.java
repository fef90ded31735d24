package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Loads one gift's detail for a receiver as a GiftResult.
 */
public class GiftDetailTask extends BeanRequestTask {
    private final String giftId;
    private final String toUserId;

    public GiftDetailTask(String giftId, String toUserId, AsyncCallback callback) {
        super(callback);
        this.giftId = giftId;
        this.toUserId = toUserId;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getGiftDetail(toUserId, giftId);
    }

    @Override
    protected Class<?> beanClass() {
        return GiftResult.class;
    }
}
