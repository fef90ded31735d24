package com.obdario.more.entity;

import java.util.List;

/**
 * A titled group of medals, as the medal wall shows it.
 */
public class MedalList implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private List<MedalEntity> medalList;

    public void setName(String name) {
        this.name = name;
    }

    public void setMedalList(List<MedalEntity> medalList) {
        this.medalList = medalList;
    }
}
