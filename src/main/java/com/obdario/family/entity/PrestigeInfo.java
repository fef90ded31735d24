package com.obdario.family.entity;

/**
 * A family's prestige: level and points now and for the next level, and its weekly and overall ranking.
 */
public class PrestigeInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String index_level;
    private String index_value;
    private String next_level;
    private String next_value;
    private String week_ranking;
    private String sum_ranking;

    public String getIndex_level() {
        return index_level;
    }

    public String getIndex_value() {
        return index_value;
    }

    public String getNext_level() {
        return next_level;
    }

    public String getNext_value() {
        return next_value;
    }

    public String getWeek_ranking() {
        return week_ranking;
    }

    public String getSum_ranking() {
        return sum_ranking;
    }
}
