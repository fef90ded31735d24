package com.obdario.me.model.bean;

/**
 * The top of the "me" page; show_redbag shows the red packet entry.
 */
public class MeTopBean {
    private String show_redbag;

    public String getShow_redbag() {
        return show_redbag;
    }

    public void setShow_redbag(String show_redbag) {
        this.show_redbag = show_redbag;
    }
}
