package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of the check before sending a gift that needs one.
 */
public class GiftSendResult extends BaseBean {
}
