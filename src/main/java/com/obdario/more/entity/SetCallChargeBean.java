package com.obdario.more.entity;

/**
 * Answer to setting the call price: errno and content.
 */
public class SetCallChargeBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {

}
