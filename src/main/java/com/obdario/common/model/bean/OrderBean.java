package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The answer of creating an order: errno and message.
 */
public class OrderBean extends BaseBean {
}
