package com.obdario.model.entity;

/**
 * One bottom-tab menu entry from the stored button_tabs JSON: name identifies the tab (e.g.
 * "chat_room"), title is shown, flag "new" shows a red point until the tab is opened.
 */
public class MainMenuInfo2 {
    private String name;
    private String title;
    private String flag;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }
}
