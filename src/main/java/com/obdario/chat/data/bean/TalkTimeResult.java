package com.obdario.chat.data.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer about the user's call time: the talk status, and a dialog (with buttons)
 * to show when the time has run out.
 */
public class TalkTimeResult extends BaseBean {

    public String talk_status;
    public DialogButton data;
}
