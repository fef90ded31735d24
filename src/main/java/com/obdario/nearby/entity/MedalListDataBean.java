/*
 * Reply bean extending BaseBean that pairs a text line with a list of MedalEntity items; both
 * fields are read-only here.
 */
package com.obdario.nearby.entity;

import com.obdario.more.entity.MedalEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * A user's medal list with the lit-count text.
 */
public class MedalListDataBean extends BaseBean {
    private String text;
    private List<MedalEntity> data;

    public String getText() {
        return text;
    }

    public List<MedalEntity> getData() {
        return data;
    }
}
