package com.obdario.find.entity;

import java.io.Serializable;

/**
 * A user's star-light (anchor) level.
 */
public class XingguanEntity implements Serializable {
    private String level;
    private String value;
    private String icon;
    /** The text of the level-up notice. */
    private String content;

    public String getLevel() {
        return level;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
