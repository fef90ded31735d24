package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of removing a fan.
 */
public class DelFunsBean extends BaseBean {
}
