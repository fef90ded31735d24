package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A prohibition notice of a live room.
 */
public class LiveProhibitEntity implements Serializable {
    private int type;
    private String remark;

    public void setType(int type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
