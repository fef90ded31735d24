package com.obdario.nearby.entity;

/**
 * The right icon of the nearby list and the link it opens.
 */
public class NearlistRightIconSetBean {
    private String icon;
    private String icon_tag;

    public String getIcon() {
        return icon;
    }

    public String getIcon_tag() {
        return icon_tag;
    }
}
