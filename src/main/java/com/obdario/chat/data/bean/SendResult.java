package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of an invite (SendInviteTask): errno and the server's text.
 */
public class SendResult extends BaseBean {
}
