/*
 * Holds, for each of the two pay modes, the PayListDataBean that describes how it is shown; the
 * fields are only read here.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The looks of the pay modes offered.
 */
public class PayListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private PayListDataBean alipay;
    private PayListDataBean wxpay;

    public PayListDataBean getAlipay() {
        return alipay;
    }

    public PayListDataBean getWxpay() {
        return wxpay;
    }
}
