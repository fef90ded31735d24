package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class BlogPraiseBean extends BaseBean {
}
