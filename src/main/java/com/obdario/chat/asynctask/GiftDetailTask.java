/*
 * Fills in the two hooks of BeanRequestTask. request() asks for the blind-box gift detail and
 * beanClass() has the body parsed as GiftResult. The base class reports failures and nonzero
 * errno.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Loads one gift's detail (with its blind box, if any) as a GiftResult.
 */
public class GiftDetailTask extends BeanRequestTask {
    private final String giftId;
    private final String blindBoxId;

    /**
     * Both ids are passed to the detail call as given; the callback comes last.
     */
    public GiftDetailTask(String giftId, String blindBoxId, AsyncCallback callback) {
        super(callback);
        this.giftId = giftId;
        this.blindBoxId = blindBoxId;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getBlindBoxGiftDetail(giftId, blindBoxId);
    }

    @Override
    protected Class<?> beanClass() {
        return GiftResult.class;
    }
}
