package com.obdario.me.model.result;

import com.obdario.me.model.bean.SingsoundConfBean;
import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;

/**
 * The voice signature recorder's settings reply; data is the SingsoundConfBean.
 */
public class SingsoundConfResult extends BaseObjectDataBean<SingsoundConfBean> {
}
