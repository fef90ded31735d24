package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The login answer (a UserInfo: user id, token, avatar and gender are its fields) and the account it signs in: errno/content from the server, the rest kept for the session.
 */
public class UserLoginInfo extends UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginUserName;
    private transient String userPassword;
    private String userCountry;
    private String isblank;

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

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }
}
