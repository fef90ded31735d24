package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A family recommendation popup ("popo_info"): its text, button text and the link (tag) the
 * button opens.
 */
public class CommonFamilyRecommendBean implements Serializable {

    private String title;
    private String content;
    private String button_text;
    private String tag;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getTag() {
        return tag;
    }
}
