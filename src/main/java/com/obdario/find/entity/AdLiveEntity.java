package com.obdario.find.entity;

import java.io.Serializable;

/**
 * An activity entry of a live room: its picture, link and position.
 */
public class AdLiveEntity implements Serializable {
    public String act_img;
    public String act_url;
    public String position;
}
