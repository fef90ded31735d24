package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to opening a dynamics invitation link: errno and content. No screen reads more of it yet.
 */
public class DynamicInviteResult extends BaseBean {
}
