/*
 * Holds a settings row, filled by its constructor or by Gson; it has no setters, so a row does not
 * change once built.
 */
package com.obdario.more.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A row of a settings list: title, description, and for switch rows whether it is on.
 */
public class SettingsItemEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    /**
     * "switch" is a Java keyword, so the field has another name and this annotation maps the JSON
     * key to it for Gson.
     */
    @SerializedName("switch")
    private boolean switchRow;
    private boolean checked;

    public SettingsItemEntity(String title, String desc, boolean switchRow, boolean checked) {
        this.title = title;
        this.desc = desc;
        this.switchRow = switchRow;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSwitch() {
        return switchRow;
    }

    public boolean isChecked() {
        return checked;
    }
}
