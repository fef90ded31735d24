/*
 * Holds one user's profile for the library modules as a serializable bean; because it extends
 * BaseBean, a parsed answer also carries errno and content next to the user fields. Every field
 * has a plain getter and setter, and registertime has a second setter that turns server text into
 * seconds. Most values stay as the server's strings, so callers compare them as text, not as
 * numbers.
 */
package com.rensavio.obdario.commonlibrary.bean;

import com.obdario.user.model.MyNobilityInfo;

import java.io.Serializable;

/**
 * A user as the library modules see it (the JSON keys of the server's user info): id, names, avatar, gender, age, follow state ("0" none, "1" following, "2" follower, "3" mutual), where it came from, registration time (seconds), and verification flags.
 */
public class MsUserInfoBean extends BaseBean implements Serializable {
    private String userid;
    private String username;
    private String nickname;
    private String avatar;
    private String gender;
    private String age;
    private String isfollowed;
    private int from_type;
    /**
     * Stays 0 until one of the two setters below writes it.
     */
    private long registertime;
    private String show_tree;
    private String nobility_level;
    /**
     * Protected, unlike the other fields, so subclasses can reach it directly as well as through
     * the accessors.
     */
    protected MyNobilityInfo nobility_info;
    private String truenameverify;
    private String avatar_verify;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public int getFrom_type() {
        return from_type;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public long getRegistertime() {
        return registertime;
    }

    /**
     * Sets the seconds as they are; the String overload below is for answers that send the time as
     * text.
     */
    public void setRegistertime(long registertime) {
        this.registertime = registertime;
    }

    /** The registration time (seconds) as the server text; 0 when it is not a number. */
    public void setRegistertime(String registertime) {
        try {
            // The text is trimmed first because Long.parseLong rejects spaces: " 12345 " gives
            // 12345, while null gives 0 without parsing.
            this.registertime = registertime == null ? 0L : Long.parseLong(registertime.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number, or is beyond the long range, such as "abc", stores
            // 0 rather than keeping the old value.
            this.registertime = 0L;
        }
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public MyNobilityInfo getNobility_info() {
        return nobility_info;
    }

    public void setNobility_info(MyNobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }
}
