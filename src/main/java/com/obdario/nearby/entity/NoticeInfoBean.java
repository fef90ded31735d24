/*
 * Serializable, read-only notice record holding an id, the message text, the button label and a
 * tag, all Strings with no logic.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * The notice row appended to the nearby list.
 */
public class NoticeInfoBean implements Serializable {
    private String id;
    private String message;
    private String button;
    private String tag;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }

    public String getTag() {
        return tag;
    }
}
