package com.obdario.user.model;

import java.io.Serializable;

/**
 * A chat bubble won by a gift (pushed as bubble_gift): owner, bubble level and resource id.
 */
public class BubbleGiftInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String level;
    private String rid;
    private String content;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLevel() {
        return level;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
