package com.obdario.nearby.entity;

/**
 * A medal id with its picture.
 */
public class MedalIconEntity {
    private String medal_id;
    private String medal_img;

    public String getMedal_id() {
        return medal_id;
    }

    public String getMedal_img() {
        return medal_img;
    }
}
