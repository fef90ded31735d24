package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to the dynamics banner request: errno and content. No screen reads more of it yet.
 */
public class DynamicBannerResult extends BaseBean {
}
