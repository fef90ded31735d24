package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The function-panel keys of a chat scene (getBottomMenu by key: userchat, family, roomchat).
 */
public class BottomMenuBean extends BaseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
