package com.rensavio.obdario.commonlibrary.view.tablayout;

import java.io.Serializable;

/**
 * One tab of a tab bar: the text shown and the name the page is looked up by (e.g. "资料",
 * "info").
 */
public class CustomTabItem implements Serializable {

    private String title;
    private String name;

    public CustomTabItem(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }
}
