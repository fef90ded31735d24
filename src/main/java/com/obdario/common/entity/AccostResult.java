package com.obdario.common.entity;

import com.obdario.live.entity.AccostInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of an accost request: the accost offered or sent (gift, dialog, message).
 */
public class AccostResult extends BaseBean {

    public AccostInfo data;
}
