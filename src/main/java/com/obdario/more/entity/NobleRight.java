package com.obdario.more.entity;

/**
 * One right of a noble level, as the purchase-success and my-noble pages list it: its icon and name.
 */
public class NobleRight implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
