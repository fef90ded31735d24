package com.obdario.common.model.bean;

/**
 * A command message's visible part: its text, whether to show it, and the link it opens.
 */
public class CmdBean {

    private String content;
    private String display;
    private String href;

    public String getContent() {
        return content;
    }

    public String getDisplay() {
        return display;
    }

    public String getHref() {
        return href;
    }
}
