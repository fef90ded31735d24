package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of starting a real-person verification: the token and the business id.
 */
public class AliYunVerifyResult extends BaseBean {
    private String verifytoken;
    private String bizid;

    public String getVerifytoken() {
        return verifytoken;
    }

    public String getBizid() {
        return bizid;
    }
}
