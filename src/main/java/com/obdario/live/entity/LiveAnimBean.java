package com.obdario.live.entity;

import java.io.Serializable;

/**
 * An entrance animation of a live room and its download state.
 */
public class LiveAnimBean implements Serializable {
    public String id;
    public String type;
    public String anim_zip;
    public int state;
}
