package com.obdario.common.entity;

import java.io.Serializable;

/**
 * How the server wants one pay mode shown: icon address, name and corner badge.
 */
public class PayListDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String icon;
    private String name;
    private String corner_mark;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getCorner_mark() {
        return corner_mark;
    }
}
