package com.obdario.common.entity;

import java.io.Serializable;

/**
 * One coin pack of the recharge screen (getProductList data): its product id and whether it is
 * the selected one ("1").
 */
public class ProductListDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String default_selected;

    public String getId() {
        return id;
    }

    public String getDefault_selected() {
        return default_selected;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }
}
