package com.obdario.more.entity;

/**
 * A price the user can set for calls to them: its id and the label shown.
 */
public class CallChargeSet implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String cid;
    private String name;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
