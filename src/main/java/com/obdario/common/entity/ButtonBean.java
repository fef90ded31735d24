package com.obdario.common.entity;

import java.io.Serializable;

/**
 * A purchase button of a payment popup: its text, the corner badge over it and the product it
 * buys.
 */
public class ButtonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private String corner;
    private String product_id;

    public String getText() {
        return text;
    }

    public String getCorner() {
        return corner;
    }

    public String getProduct_id() {
        return product_id;
    }
}
