package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of submitting the authenticity of one's age or identity details.
 */
public class AuthenticityResult extends BaseBean {
}
