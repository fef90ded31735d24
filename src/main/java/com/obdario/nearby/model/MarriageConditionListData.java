package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * One mate-selection condition row.
 */
public class MarriageConditionListData implements Serializable {
    private String key;
    private String title;
    private String name;
    private String value;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
