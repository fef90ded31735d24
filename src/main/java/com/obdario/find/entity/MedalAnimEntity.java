package com.obdario.find.entity;

import java.io.Serializable;

/**
 * A medal lighting animation.
 */
public class MedalAnimEntity implements Serializable {
    private String desc;
    private String pic_color;
    private String pic_gray;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPic_color(String pic_color) {
        this.pic_color = pic_color;
    }

    public void setPic_gray(String pic_gray) {
        this.pic_gray = pic_gray;
    }
}
