package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The quick-phrase menu under the chat input (getBottomMenu): its lines.
 */
public class BottomMenuBean extends BaseBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
