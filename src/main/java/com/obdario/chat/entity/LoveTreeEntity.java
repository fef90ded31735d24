package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * A love-tree card sent in a private chat (fields named as the JSON keys of its message body):
 * the friend it is planted with, its title, subtitle and guide text, its picture, and the tag
 * (a scheme link) opened when it is tapped.
 */
public class LoveTreeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String friendid;
    private String title;
    private String subtitle;
    private String guide;
    private String pic;
    private String tag;

    public String getFriendid() {
        return friendid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getGuide() {
        return guide;
    }

    public String getPic() {
        return pic;
    }

    public String getTag() {
        return tag;
    }
}
