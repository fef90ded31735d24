package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The payment result page the server describes after a purchase (getPayCallback).
 */
public class PayCallBackBean extends BaseBean {

    private PayCallBackDataBean data;

    public PayCallBackDataBean getData() {
        return data;
    }
}
