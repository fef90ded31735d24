package com.obdario.chat.entity;

import com.obdario.nearby.entity.MyGift;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The gifts a user has received, as the server lists them for the gift wall (fields named as its
 * JSON keys): how many in all, and the gifts with their counts.
 */
public class MyGiftBean extends BaseBean {

    private String count;
    private List<MyGift> data;

    public String getCount() {
        return count;
    }

    public List<MyGift> getData() {
        return data;
    }
}
