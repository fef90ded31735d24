package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * A tab of the friends page: its title and the list name it loads.
 */
public class FriendTabBean implements Serializable {
    private String title;
    private String name;

    public FriendTabBean(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
