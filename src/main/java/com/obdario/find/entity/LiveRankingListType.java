package com.obdario.find.entity;

import java.io.Serializable;

/**
 * One tab of the live ranking lists (its title and list type).
 */
public class LiveRankingListType implements Serializable {
    private String type;
    private String title;

    public String getTitle() {
        return title;
    }
}
