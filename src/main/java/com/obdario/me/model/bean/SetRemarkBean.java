package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of setting a remark name.
 */
public class SetRemarkBean extends BaseBean {
}
