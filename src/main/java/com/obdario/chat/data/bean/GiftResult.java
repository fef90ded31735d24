package com.obdario.chat.data.bean;

import com.obdario.chat.entity.Gift;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer carrying one gift (the gift detail, or the gift just sent).
 */
public class GiftResult extends BaseBean {

    public Gift data;
}
