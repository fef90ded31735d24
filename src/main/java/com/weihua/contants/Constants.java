package com.weihua.contants;

import com.weilingkeji.weihua.sua.Pjsua;

/**
 * Process-wide objects of the SIP layer.
 */
public class Constants {

    /** The SIP user agent, made once when SIP is first set up. */
    public static Pjsua m_pjSipHelper;

    private Constants() {
    }
}
