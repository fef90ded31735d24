package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * An invite card carried in a chat message's ext (fields named as its JSON keys): its text, the
 * label of its button and the tag (a scheme link) the button opens.
 */
public class InviteMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String tag_text;
    private String tag;

    public String getContent() {
        return content;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getTag() {
        return tag;
    }
}
