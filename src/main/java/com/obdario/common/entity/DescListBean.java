package com.obdario.common.entity;

import java.io.Serializable;

/**
 * One line of the payment result page: a label and its value.
 */
public class DescListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
