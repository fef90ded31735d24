package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The pay modes a payment popup offers: their codes (pay_modes, comma separated: "alipay",
 * "wxpay"), the one selected, their looks and the pay button.
 */
public class PaymodInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pay_modes;
    private String selected_pay;
    private PayListBean pay_list;
    private ButtonBean button;

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public ButtonBean getButton() {
        return button;
    }
}
