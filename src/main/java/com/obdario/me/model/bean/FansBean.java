package com.obdario.me.model.bean;

import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.ArrayList;

/**
 * One page of the current user's fans, with the total, the time to page on from and whether fans
 * may be removed.
 */
public class FansBean extends BaseBean {
    private int count;
    private long time;
    private String show_del;
    private ArrayList<UserBaseInfo> data;

    public int getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }

    public String getShow_del() {
        return show_del;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }
}
