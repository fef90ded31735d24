package com.obdario.me.model.bean;

/**
 * The top of the "me" page; show_redbag shows the red packet entry.
 */
public class MeTopBean {
    private ShowRedbagBean show_redbag;

    public ShowRedbagBean getShow_redbag() {
        return show_redbag;
    }

    public void setShow_redbag(ShowRedbagBean show_redbag) {
        this.show_redbag = show_redbag;
    }
}
