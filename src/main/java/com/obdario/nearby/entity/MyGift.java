/*
 * Serializable, read-only gift record. Every field, including the count in num, is a String, so
 * callers parse num themselves when they need a number.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * A gift a user received, with how many.
 */
public class MyGift implements Serializable {
    private String id;
    private String name;
    private String image;
    private String num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getNum() {
        return num;
    }
}
