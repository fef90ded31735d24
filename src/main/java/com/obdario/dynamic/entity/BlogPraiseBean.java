package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to praising a dynamic: errno and content.
 */
public class BlogPraiseBean extends BaseBean {
}
