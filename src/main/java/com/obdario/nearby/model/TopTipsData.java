package com.obdario.nearby.model;

/**
 * The tip bar above the nearby list.
 */
public class TopTipsData {
    private String desc;
    private String button_desc;
    private String tag;

    public String getDesc() {
        return desc;
    }

    public String getButton_desc() {
        return button_desc;
    }

    public String getTag() {
        return tag;
    }
}
