package com.weihua.tools;

import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * Log calls of the SIP/IM layer; they go through LogUtils.
 */
public class AppLogs {

    private AppLogs() {
    }

    public static void printLog(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
