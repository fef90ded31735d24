package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * "show_redbag": the red-packet entry at the top of the me page; type "1" shows it with its icon
 * and name.
 */
public class ShowRedbagBean implements Serializable {
    private String type;
    private String icon;
    private String name;

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
