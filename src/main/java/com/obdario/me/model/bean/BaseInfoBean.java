package com.obdario.me.model.bean;

/**
 * One row of the base-info editor: its type, name and value, whether it is the user's own page,
 * and whether the row blinks to draw attention.
 */
public class BaseInfoBean {
    private int type;
    private String name;
    private String value;
    private boolean self;
    private boolean bgTwinkle;
    private String avatarTips;
    private String avatar;
    private String avatar_large;
    private String is_edit_birthday;
    private int btnEnable = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }

    public String getAvatarTips() {
        return avatarTips;
    }

    public void setAvatarTips(String avatarTips) {
        this.avatarTips = avatarTips;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    /** Whether the row may be edited (1, the default) or is locked (0), from the edit settings. */
    public int getBtnEnable() {
        return btnEnable;
    }

    public void setBtnEnable(int btnEnable) {
        this.btnEnable = btnEnable;
    }
}
