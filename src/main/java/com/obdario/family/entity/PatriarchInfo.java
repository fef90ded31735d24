/*
 * Holds the family head's profile as nine strings with getters only, so other code can read these
 * values but cannot change them through this class.
 */
package com.obdario.family.entity;

/**
 * The head of a family as its profile shows them.
 */
public class PatriarchInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    private String age;
    /**
     * Carries tuhao_honor but, unlike FamilyMember, no charm honour.
     */
    private String tuhao_honor;
    private String xingguang_icon;
    private String xingguang_level;
    /**
     * A field that FamilyMember does not carry.
     */
    private String nobility_level;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public String getNobility_level() {
        return nobility_level;
    }
}
