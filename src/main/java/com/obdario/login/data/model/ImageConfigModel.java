package com.obdario.login.data.model;

/**
 * Registration config "default_image": the default avatar shown for each gender.
 */
public class ImageConfigModel {
    private String boy;
    private String girl;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }
}
