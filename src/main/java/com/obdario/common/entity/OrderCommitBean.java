package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of committing an order: what the chosen payment app needs to collect it.
 */
public class OrderCommitBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The WeChat Pay request or the Alipay order (Base64), by the pay mode chosen. */
    public static class DataBean {
        private WxpayArgsBean wxpay_args;
        private String alipay_sign;

        public WxpayArgsBean getWxpay_args() {
            return wxpay_args;
        }

        public String getAlipay_sign() {
            return alipay_sign;
        }
    }
}
