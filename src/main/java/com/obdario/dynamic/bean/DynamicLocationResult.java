package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to the nearby places request: errno and content. No screen reads more of it yet.
 */
public class DynamicLocationResult extends BaseBean {
}
