package com.obdario.common.entity;

/**
 * One pay mode row of a payment popup: its code ("alipay", "wxpay"), text, icon (a resource or
 * an address) and corner badge.
 */
public class RechargePayTypeItemBean {

    private final String pay_mode;
    private String text;
    private int resId;
    private String resUrl;
    private String corner_mark;

    public RechargePayTypeItemBean(String payMode) {
        this.pay_mode = payMode;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }
}
