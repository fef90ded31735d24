package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class DynamicTopicInitResult extends BaseBean {
}
