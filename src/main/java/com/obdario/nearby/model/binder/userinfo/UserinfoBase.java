package com.obdario.nearby.model.binder.userinfo;

import java.io.Serializable;

/**
 * What every section of a profile page shares: its title, whether its data has arrived (a section
 * without data is left out of the list) and whether a divider is drawn under it.
 */
public class UserinfoBase implements Serializable {
    private String title;
    private boolean dataFilled;
    private boolean showBottomLine;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDataFilled() {
        return dataFilled;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }
}
