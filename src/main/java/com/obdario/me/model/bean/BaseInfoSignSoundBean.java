package com.obdario.me.model.bean;

/**
 * The voice signature row of the base-info editor.
 */
public class BaseInfoSignSoundBean {
    private String signsoundTips;

    public String getSignsoundTips() {
        return signsoundTips;
    }

    public void setSignsoundTips(String signsoundTips) {
        this.signsoundTips = signsoundTips;
    }
}
