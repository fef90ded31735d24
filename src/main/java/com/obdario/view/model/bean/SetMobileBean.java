/*
 * The answer to binding a mobile number; only errno and content are read.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SetMobileBean extends BaseBean {
}
