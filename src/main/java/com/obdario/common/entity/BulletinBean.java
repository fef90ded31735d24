package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The notice scrolling over the recharge screen, with the link it opens.
 */
public class BulletinBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String tag;

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }
}
