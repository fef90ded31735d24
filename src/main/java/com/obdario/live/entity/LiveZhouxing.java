package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A weekly-star badge of a user: its picture and kind ("1" the new style).
 */
public class LiveZhouxing implements Serializable {
    private String image;
    private String type;

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
