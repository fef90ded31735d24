/*
 * A changed remark (the name the user gave another user), sent round as event EVENT_CODE_0028.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class RemarkBean implements Serializable {

    private String userid;
    private String remark;

    public RemarkBean(String userid, String remark) {
        this.userid = userid;
        this.remark = remark;
    }

    public String getUserid() {
        return userid;
    }

    public String getRemark() {
        return remark;
    }
}
