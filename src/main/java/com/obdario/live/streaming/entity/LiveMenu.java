package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * One entry of the anchor's menu in a live room (liver_menu of the room): its name, icon and the
 * link it opens.
 */
public class LiveMenu implements Serializable {
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
