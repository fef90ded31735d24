/*
 * Serializable holder for one game of the quick match list; nothing here sets its fields, they are
 * only read through the getters.
 */
package com.obdario.game.model;

import java.io.Serializable;

/**
 * One game of the quick match list.
 */
public class MatingGameListEntity implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String game_url;
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int sort;
    private String bubble_before;
    private String bubble_after;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getGame_url() {
        return game_url;
    }

    public int getSort() {
        return sort;
    }

    public String getBubble_before() {
        return bubble_before;
    }

    public String getBubble_after() {
        return bubble_after;
    }
}
