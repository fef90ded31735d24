/*
 * Holds the payment list, the pay modes and the selected payment as a Serializable bean with plain
 * accessors and no other logic.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 充值类型
 */
public class RechargePayTypeBean implements Serializable {

    private PayListBean pay_list;
    private String pay_modes;
    /**
     * Starts as "wxpay", so a new instance returns that from getSelected_pay until setSelected_pay
     * replaces it, null included.
     */
    private String selected_pay = "wxpay";

    public PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }
}
