package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to deleting a dynamic: errno and content.
 */
public class DeleteBlogBean extends BaseBean {
}
