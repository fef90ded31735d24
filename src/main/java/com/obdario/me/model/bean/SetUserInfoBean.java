package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of saving profile fields.
 */
public class SetUserInfoBean extends BaseBean {
}
