/*
 * Reply carrying the user's coin balance as text, next to what BaseBean holds.
 */
package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The user's coin balance.
 */
public class GoldCoinJiFenEntity extends BaseBean {
    private String goldcoin;

    public String getGoldcoin() {
        return goldcoin;
    }
}
