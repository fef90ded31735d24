package com.obdario.me.model.result.kt;

import com.obdario.me.model.bean.kt.AuthInitData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of a verification page's init request.
 */
public class AuthInitResult extends BaseBean {
    private AuthInitData data;

    public AuthInitData getData() {
        return data;
    }
}
