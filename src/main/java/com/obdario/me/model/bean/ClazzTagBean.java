/*
 * Holds a tag's name and its class, both plain strings with setters; being Serializable, whole
 * objects can be written out.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * A hobby tag with its class.
 */
public class ClazzTagBean implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
