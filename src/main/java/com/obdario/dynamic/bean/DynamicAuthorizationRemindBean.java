package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A reminder asking the user to authorise the use of their dynamics: its id (sent back with the
 * user's answer) and the message shown.
 */
public class DynamicAuthorizationRemindBean extends BaseBean {
    private String remind_id;
    private String message;

    public String getRemind_id() {
        return remind_id;
    }

    public String getMessage() {
        return message;
    }
}
