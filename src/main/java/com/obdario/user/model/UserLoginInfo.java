package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The login answer and the account it signs in: errno/content from the server, the rest kept for the session.
 */
public class UserLoginInfo extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String token;
    private String loginUserName;
    private String userPassword;
    private String userCountry;
    private String avatar;
    private String gender;
    private String isblank;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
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

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }
}
