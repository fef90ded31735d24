/*
 * Carries a level-up animation's kind as an int, with its level and description as strings. Each
 * field has a setter and getter, and the int type reads 0 until setType is called.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * A star-light / wealth / charm level-up animation.
 */
public class XGTHMLAnimEntity implements Serializable {
    private int type;
    private String level;
    private String description;

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }
}
