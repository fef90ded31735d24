package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of unfollowing a user.
 */
public class DelfollowBean extends BaseBean {
}
