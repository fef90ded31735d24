package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A dialog the server asks the app to show (fields named as its JSON keys): its title and
 * content, and the buttons under it. Each button is a DialogButton too, with its text, the tag
 * (usually a scheme link) run when it is tapped, the tips tag, and its status.
 */
public class DialogButton implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String text;
    private String tag;
    private String tips_tag;
    private String status;
    private List<DialogButton> button;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTips_tag() {
        return tips_tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DialogButton> getButton() {
        return button;
    }
}
