package com.obdario.more.entity;

/**
 * One right a VIP level gives: its icon, name and description.
 */
public class VipRight implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String icon;
    private String name;
    private String description;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
