package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of allowing or refusing others the use of the user's blog (setBlogAuth):
 * errno and message only.
 */
public class SetBlogAuthBean extends BaseBean {
}
