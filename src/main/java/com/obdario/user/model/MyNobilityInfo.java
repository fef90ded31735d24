/*
 * With only getters and no value constructor, the four fields can be filled only by
 * deserialization or reflection, so an instance is read-only through its public methods.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * A user's nobility rank as the server sends it (nobility_info).
 */
public class MyNobilityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nobility_level;
    private String level;
    private String name;
    private String img_info;

    public String getNobility_level() {
        return nobility_level;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getImg_info() {
        return img_info;
    }
}
