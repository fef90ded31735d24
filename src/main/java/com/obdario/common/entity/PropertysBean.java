package com.obdario.common.entity;

/**
 * Extra properties a chat-room or live message carries about its sender (e.g. the guard-angel
 * level shown next to the name).
 */
public class PropertysBean {

    private String watchAngel;

    public String getWatchAngel() {
        return watchAngel;
    }

    public void setWatchAngel(String watchAngel) {
        this.watchAngel = watchAngel;
    }
}
