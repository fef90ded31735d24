package com.obdario.common.model.bean;

/**
 * The recharge popup answer (getRechargePopup): errno 0 with the popup in content.
 */
public class RechargePopDataBean {

    private int errno = -1;
    private RechargeBean content;

    public int getErrno() {
        return errno;
    }

    public RechargeBean getContent() {
        return content;
    }
}
