/*
 * Carries three read-only display strings for one price line: the money description, the price
 * text and the text icon.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * One price line of the noble purchase page.
 */
public class NoblePriceBean implements Serializable {
    private String desc_money;
    private String price_text;
    private String text_icon;

    public String getDesc_money() {
        return desc_money;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getText_icon() {
        return text_icon;
    }
}
