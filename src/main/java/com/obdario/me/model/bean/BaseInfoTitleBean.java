/*
 * Holds a section title of the editor: a name fixed by the constructor, two tip texts set
 * separately, and a blink flag that defaults to false.
 */
package com.obdario.me.model.bean;

/**
 * A section title of the base-info editor, with the tips under it.
 */
public class BaseInfoTitleBean {
    private String name;
    /**
     * Either tip stays null when its setter is never called.
     */
    private String basicInfoTips;
    private String moreInfoTips;
    /**
     * Starts false, as Java leaves boolean fields, until setBgTwinkle is called.
     */
    private boolean bgTwinkle;

    public BaseInfoTitleBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getBasicInfoTips() {
        return basicInfoTips;
    }

    public void setBasicInfoTips(String basicInfoTips) {
        this.basicInfoTips = basicInfoTips;
    }

    public String getMoreInfoTips() {
        return moreInfoTips;
    }

    public void setMoreInfoTips(String moreInfoTips) {
        this.moreInfoTips = moreInfoTips;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }
}
