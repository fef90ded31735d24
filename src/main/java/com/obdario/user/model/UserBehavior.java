/*
 * A plain mutable record: each of the three fields has a getter and a setter that store the value
 * unchecked, so null ids or types and any time value pass through as given; time starts at 0.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * A recorded behaviour of the current user towards another user (user_behavior table).
 */
public class UserBehavior implements Serializable {

    private static final long serialVersionUID = 1L;

    private String toUserId;
    private String type;
    private long time;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
