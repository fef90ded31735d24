package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of the banner check request.
 */
public class CheckStatusBean extends BaseBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
