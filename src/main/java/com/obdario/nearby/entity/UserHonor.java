package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * A user's honor (title and value, or a named level with its icon).
 */
public class UserHonor implements Serializable {
    private String title;
    private String value;
    private String name;
    private String level;
    private String level_text;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /** The level as shown to the user (level holds the bare number). */
    public String getLevel_text() {
        return level_text;
    }

    public String getIcon() {
        return icon;
    }
}
