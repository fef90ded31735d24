package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The line under the coin packs of the recharge screen, with the link it opens.
 */
public class SubTextBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }
}
