package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The switches of a gift panel that come with its gift list: show_hongbao "1" shows the red
 * packet tab.
 */
public class GiftListBean implements Serializable {
    private String show_hongbao;

    public String getShow_hongbao() {
        return show_hongbao;
    }
}
