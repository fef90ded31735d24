package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * The custom label editor's setting: the longest label allowed and the label type.
 */
public class CustomLabel implements Serializable {
    private String max_custom_length;
    private String type;
    private String title;

    public CustomLabel(String max_custom_length, String type) {
        this.max_custom_length = max_custom_length;
        this.type = type;
    }

    public String getMax_custom_length() {
        return max_custom_length;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
