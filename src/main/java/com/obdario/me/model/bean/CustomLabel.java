package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * The custom label editor's setting: the longest label allowed and the label type.
 */
public class CustomLabel implements Serializable {
    private int max_custom_length;
    private int type;
    private String title;

    public CustomLabel(int max_custom_length, int type) {
        this.max_custom_length = max_custom_length;
        this.type = type;
    }

    public int getMax_custom_length() {
        return max_custom_length;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
