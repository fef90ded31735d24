package com.obdario.more.entity;

import java.util.List;

/**
 * A VIP tab: its title, the products sold in it and the rights it gives.
 */
public class VipTotal implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private List<VipInfo> info;
    private List<VipRight> rights;

    public String getTitle() {
        return title;
    }

    public List<VipInfo> getInfo() {
        return info;
    }

    public List<VipRight> getRights() {
        return rights;
    }
}
