/*
 * The answer to a request for an SMS code; only errno and content are read.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class VerifycodeBean extends BaseBean {
}
