package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * The new intimacy with a chat partner, pushed to reorder the message list (msglist_friendly).
 */
public class FriendlyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String friendly;

    public String getUserid() {
        return userid;
    }

    public String getFriendly() {
        return friendly;
    }
}
