package com.obdario.model.entity;

import java.io.Serializable;

/**
 * A visitor of the user's profile; the last row of the list carries only the "+total" text in
 * visitorUserCountDesc.
 */
public class VisitorEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String avatar;
    private String visitorUserCountDesc;

    public String getUserid() {
        return userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setVisitorUserCountDesc(String visitorUserCountDesc) {
        this.visitorUserCountDesc = visitorUserCountDesc;
    }
}
