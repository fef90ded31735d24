package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer to the air drop option list: errno and content, and the options of the call dialog.
 */
public class AirDropListResult extends BaseBean {
    public AirDropListBean data;
}
