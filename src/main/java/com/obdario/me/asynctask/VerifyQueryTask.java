/*
 * One step of the real-person verification: "init" asks for a verification token and business
 * id for the name and id card; "select" asks for the outcome of the business id. The reply goes
 * to onSuccess as an AliYunVerifyResult; a failed request or a non-zero errno goes to onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.me.model.result.AliYunVerifyResult;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 实人认证查询
 */
public class VerifyQueryTask extends BeanRequestTask {
    private String type;
    private String realName;
    private String idCard;
    private String bizId;
    private String from;

    public VerifyQueryTask(AsyncCallback callback, String type, String realName, String idCard, String bizId, String from) {
        super(callback);
        this.type = type;
        this.realName = realName;
        this.idCard = idCard;
        this.bizId = bizId;
        this.from = from;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.submitVerify(type, realName, idCard, "", bizId, from);
    }

    @Override
    protected Class<?> beanClass() {
        return AliYunVerifyResult.class;
    }
}
