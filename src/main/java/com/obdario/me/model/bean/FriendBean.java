package com.obdario.me.model.bean;

import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.ArrayList;

/**
 * The current user's friends (mutual follows) and the list version they belong to.
 */
public class FriendBean extends BaseBean {
    private int version;
    private ArrayList<UserBaseInfo> data;

    public int getVersion() {
        return version;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }
}
