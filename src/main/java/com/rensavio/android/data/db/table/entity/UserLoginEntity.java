/*
 * Carries one login row as ten fields behind plain getters and setters; nothing here validates,
 * formats or derives a value, so whatever a caller sets is exactly what is stored and read back.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table tab_user_login.
 */
public class UserLoginEntity extends DBEntity {

    /**
     * A boxed Long, so an entity can exist without an id, and null stays distinct from every
     * numeric id.
     */
    private Long _id;
    private String loginUserName;
    private String userCountry;
    private String userPassword;
    private String token;
    private String userid;
    /**
     * Kept as text like the other fields; this class gives no meaning to its values.
     */
    private String isblank;
    private String gender;
    private String avatar;
    /**
     * The login time is held as a String, so any ordering or arithmetic on it falls to the caller,
     * which must parse it first.
     */
    private String userloginTime;

    public UserLoginEntity() {
    }

    /**
     * Nine of the ten arguments are Strings in a fixed order matching the fields, so swapping two
     * of them, for example token and userid, still compiles and stores each value in the other's
     * field.
     */
    public UserLoginEntity(Long _id, String loginUserName, String userCountry, String userPassword, String token, String userid, String isblank, String gender, String avatar, String userloginTime) {
        this._id = _id;
        this.loginUserName = loginUserName;
        this.userCountry = userCountry;
        this.userPassword = userPassword;
        this.token = token;
        this.userid = userid;
        this.isblank = isblank;
        this.gender = gender;
        this.avatar = avatar;
        this.userloginTime = userloginTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsblank() {
        return isblank;
    }

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserloginTime() {
        return userloginTime;
    }

    public void setUserloginTime(String userloginTime) {
        this.userloginTime = userloginTime;
    }
}
