package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to opening a topic: errno and content. No screen reads more of it yet.
 */
public class DynamicTopicInitResult extends BaseBean {
}
