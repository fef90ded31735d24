package com.obdario.me.model.bean;

/**
 * The "introduce yourself" row of the base-info editor.
 */
public class BaseInfoIntroduceSelfBean {
    private String name;
    private String introduceMyselfTips;

    public BaseInfoIntroduceSelfBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIntroduceMyselfTips() {
        return introduceMyselfTips;
    }

    public void setIntroduceMyselfTips(String introduceMyselfTips) {
        this.introduceMyselfTips = introduceMyselfTips;
    }
}
