/*
 * Holds a warning's integer type and its text, both settable; a type never set reads as 0.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A warning line shown in a live room.
 */
public class LiveWarnEntity implements Serializable {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
