package com.obdario.me.model.bean;

import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.ArrayList;

/**
 * One page of the users the current user follows, with the total.
 */
public class FocusBean extends BaseBean {
    private int count;
    private ArrayList<UserBaseInfo> data;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }
}
