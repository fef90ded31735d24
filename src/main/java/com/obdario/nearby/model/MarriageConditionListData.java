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

    /**
     * A row for the condition key (age, height, education, income) with its title, the shown
     * name of the chosen value and the value as stored ("18|30").
     */
    public MarriageConditionListData(String key, String title, String name, String value) {
        this.key = key;
        this.title = title;
        this.name = name;
        this.value = value;
    }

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
