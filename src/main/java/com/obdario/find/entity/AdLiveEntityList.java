package com.obdario.find.entity;

import java.io.Serializable;

/**
 * The activity entries of a live room by position.
 */
public class AdLiveEntityList implements Serializable {
    public AdLiveEntity left_1;
    public AdLiveEntity left_2;
    public AdLiveEntity left_3;
    public AdLiveEntity left_23;
    public AdLiveEntity right_4;
    public AdLiveEntity right_5;
    public AdLiveEntity bottom_6;
}
