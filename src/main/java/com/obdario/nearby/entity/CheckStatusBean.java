package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of the banner check request.
 */
public class CheckStatusBean extends BaseBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
