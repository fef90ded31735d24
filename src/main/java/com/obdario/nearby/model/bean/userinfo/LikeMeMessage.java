/*
 * Immutable once built. The constructor takes num before toUserId, so swapping the two arguments
 * still compiles but mixes the values up.
 */
package com.obdario.nearby.model.bean.userinfo;

/**
 * Someone's like of a user, counted.
 */
public class LikeMeMessage {
    private String toUserId;
    private String num;

    public LikeMeMessage(String num, String toUserId) {
        this.num = num;
        this.toUserId = toUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getNum() {
        return num;
    }
}
