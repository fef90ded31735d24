/*
 * A Serializable holder for a pushed live invitation: the anchor's id, the room id, the text and
 * an expiry value. Its accessors do no checks, so any field the sender leaves out stays null.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A live invitation pushed to the user: the anchor (userid), the room (rid) and the text.
 */
public class LiveNotifyInfo implements Serializable {
    private String id;
    private String userid;
    /**
     * The room id is kept as text; nothing here checks that it is present before use.
     */
    private String rid;
    private String content;
    private String failtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFailtime(String failtime) {
        this.failtime = failtime;
    }
}
