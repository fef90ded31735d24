package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to calling an air drop: errno and content, and the drop that was created.
 */
public class CallAirDropResult extends BaseBean {
    public CallAirDropBean data;
}
