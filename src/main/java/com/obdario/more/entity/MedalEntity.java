package com.obdario.more.entity;

/**
 * A medal: its name, description and prestige, the normal and lit images, whether the user owns
 * it ("1") or has lit it up ("1"), and the share of users who own it (percent).
 */
public class MedalEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String desc;
    private String prestige;
    private String image;
    private String image_lighten;
    private String is_own;
    private String islitup;
    private String percentage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrestige() {
        return prestige;
    }

    public String getImage() {
        return image;
    }

    public String getImage_lighten() {
        return image_lighten;
    }

    public String getIs_own() {
        return is_own;
    }

    public String getIslitup() {
        return islitup;
    }

    public String getPercentage() {
        return percentage;
    }
}
