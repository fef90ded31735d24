package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to publishing a dynamic: errno and content, and the id the new dynamic got.
 */
public class DynamicResult extends BaseBean {
    private String blog_id;

    public String getBlog_id() {
        return blog_id;
    }
}
