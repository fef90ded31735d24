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
    private String nickname;
    private String age;
    private String gender;
    /** When the visit happened, as the server words it. */
    private String visit_time;

    public String getUserid() {
        return userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setVisitorUserCountDesc(String visitorUserCountDesc) {
        this.visitorUserCountDesc = visitorUserCountDesc;
    }

    public String getVisitorUserCountDesc() {
        return visitorUserCountDesc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getVisit_time() {
        return visit_time;
    }
}
