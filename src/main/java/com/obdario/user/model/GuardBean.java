package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The guard-angel answer: the guard list (data) and, for one user, the current angel and
 * whether the guard list is hidden.
 */
public class GuardBean extends BaseBean {

    private List<UserGuardInfo> data;
    private UserGuardInfo angel_info;
    private String guardian_invisible_status;

    public List<UserGuardInfo> getData() {
        return data;
    }

    public UserGuardInfo getAngel_info() {
        return angel_info;
    }

    public String getGuardian_invisible_status() {
        return guardian_invisible_status;
    }
}
