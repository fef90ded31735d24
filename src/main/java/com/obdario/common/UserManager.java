package com.obdario.common;

import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

/**
 * Names and tips about the current user and the system secretary account that screens show.
 */
public final class UserManager {

    /** Which build this is: 0 the main app, else the alternate skin. */
    public static int appType = 0;

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /** The current user's nickname, "" before login. */
    public String getNickname() {
        UserInfo user = ApplicationBase.getUserInfo();
        return user == null || user.getNickname() == null ? "" : user.getNickname();
    }

    /** The name the system secretary account is shown under. */
    public String getShowName() {
        return ApplicationBase.instance.getString(R.string.secretary_name);
    }

    public String getSystemUserName() {
        return getShowName();
    }

    public String getMakeFriendTip() {
        return ApplicationBase.instance.getString(R.string.visitor_make_friend_tip);
    }

    public String getKeepOnlineTip() {
        return ApplicationBase.instance.getString(R.string.visitor_keep_online_tip);
    }
}
