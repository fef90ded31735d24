package com.obdario.more.entity;

/**
 * A row of a settings list: title, description, and for switch rows whether it is on.
 */
public class SettingsItemEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private boolean switch;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSwitch() {
        return switch;
    }

    public boolean isChecked() {
        return checked;
    }
}
