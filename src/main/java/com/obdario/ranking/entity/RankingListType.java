/*
 * A ranking tab, nested to any depth through subrank. As Serializable it can travel in a Bundle or
 * Intent.
 */
package com.obdario.ranking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One ranking tab: its type, name and title, and the sub-rankings it holds.
 */
public class RankingListType implements Serializable {
    private String type;
    private String name;
    private String title;
    private List<RankingListType> subrank;

    public RankingListType() {
    }

    /**
     * Leaves type and subrank null.
     */
    public RankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public List<RankingListType> getSubrank() {
        return subrank;
    }
}
