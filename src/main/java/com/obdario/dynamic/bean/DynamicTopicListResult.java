package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A page of a topic's dynamics: errno and content. No screen reads more of it yet.
 */
public class DynamicTopicListResult extends BaseBean {
}
