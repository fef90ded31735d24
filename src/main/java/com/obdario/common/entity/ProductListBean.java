/*
 * Holds a list of ProductListDataBean entries plus display and payment settings, some of them
 * nested beans, with plain accessors and no logic. It shares pay_list, pay_modes and selected_pay
 * with RechargePayTypeBean, but here selected_pay has no default and stays null until set.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class ProductListBean extends BaseBean {

    private SubTextBean sub_text;
    private PayListBean pay_list;
    private String selected_pay;
    private String pay_modes;
    private String button_corner;
    /**
     * A String, not a number, and not linked to data: nothing here keeps it equal to the size of
     * the data list, so callers should not assume the two match.
     */
    private String count;
    private BulletinBean bulletin;
    /**
     * Returned by reference and null until set, so callers must check for null before iterating.
     */
    private List<ProductListDataBean> data;

    public SubTextBean getSub_text() {
        return sub_text;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getButton_corner() {
        return button_corner;
    }

    public String getCount() {
        return count;
    }

    public BulletinBean getBulletin() {
        return bulletin;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public void setSub_text(SubTextBean sub_text) {
        this.sub_text = sub_text;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setButton_corner(String button_corner) {
        this.button_corner = button_corner;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setBulletin(BulletinBean bulletin) {
        this.bulletin = bulletin;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }
}
