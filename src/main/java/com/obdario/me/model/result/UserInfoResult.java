package com.obdario.me.model.result;

import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A user's profile wrapped as a task result.
 */
public class UserInfoResult extends BaseBean {
    public UserInfo data;
}
