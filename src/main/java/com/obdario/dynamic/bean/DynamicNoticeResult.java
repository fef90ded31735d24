package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A page of dynamics notices: errno and content. No screen reads more of it yet.
 */
public class DynamicNoticeResult extends BaseBean {
}
