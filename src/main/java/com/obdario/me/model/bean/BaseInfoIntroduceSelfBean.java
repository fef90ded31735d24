/*
 * Carries the "introduce yourself" row: a name fixed once by the constructor, a tip text, and the
 * UserAboutMeInfo loaded by UserAboutMeInfoAsyncTask, which stays null until it is set.
 */
package com.obdario.me.model.bean;

import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;

/**
 * The "introduce yourself" row of the base-info editor.
 */
public class BaseInfoIntroduceSelfBean {
    private String name;
    private String introduceMyselfTips;
    /**
     * Null until setUserAboutMeInfo is called, so readers must allow for a row with no loaded
     * about-me reply.
     */
    private UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;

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

    public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
        return userAboutMeInfo;
    }

    public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        this.userAboutMeInfo = userAboutMeInfo;
    }
}
