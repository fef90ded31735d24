/*
 * Serializable, read-only banner record whose fields are all Strings filled from parsed data.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * A banner that the nearby list inserts at a 1-based position.
 */
public class NearbyBannerBean implements Serializable {
    private String id;
    private String pic;
    private String tag;
    private String type;
    /**
     * Kept as text, so callers parse it; since the position counts from 1, "3" maps to list index
     * 2.
     */
    private String position;
    private String is_check;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public String getIs_check() {
        return is_check;
    }
}
