/*
 * Holds the text, the two button labels, a status and a tag of a server-sent confirm dialog; it is
 * Serializable so it can travel in an Intent or Bundle.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A confirm dialog the server asks for before sending a gift.
 */
public class DialogInfo implements Serializable {
    private String status;
    private String text;
    private String button_ok;
    private String button_cancel;
    private String tag;

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getButton_ok() {
        return button_ok;
    }

    public String getButton_cancel() {
        return button_cancel;
    }

    public String getTag() {
        return tag;
    }
}
