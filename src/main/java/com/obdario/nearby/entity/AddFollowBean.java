package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of the follow request: whether the user is now followed.
 */
public class AddFollowBean extends BaseBean {
    private String isfollowed;

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }
}
