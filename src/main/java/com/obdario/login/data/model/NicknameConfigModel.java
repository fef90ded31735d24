package com.obdario.login.data.model;

/**
 * Registration config "default_nickname": whether a random nickname is offered ("1") and the
 * default nickname for each gender.
 */
public class NicknameConfigModel {
    private String is_show_rand;
    private String boy;
    private String girl;

    public String getIs_show_rand() {
        return is_show_rand;
    }

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }
}
