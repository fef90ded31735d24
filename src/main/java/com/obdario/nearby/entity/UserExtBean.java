/*
 * Plain mutable holder for four profile values, each a String with a getter and setter. Counts
 * like like_sum and zan_sum must be parsed before any arithmetic and are null until set.
 */
package com.obdario.nearby.entity;

/**
 * The extra profile counters.
 */
public class UserExtBean {
    private String distance;
    private String like_sum;
    private String username;
    private String zan_sum;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLike_sum() {
        return like_sum;
    }

    public void setLike_sum(String like_sum) {
        this.like_sum = like_sum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZan_sum() {
        return zan_sum;
    }

    public void setZan_sum(String zan_sum) {
        this.zan_sum = zan_sum;
    }
}
