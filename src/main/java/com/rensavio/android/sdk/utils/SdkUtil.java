package com.rensavio.android.sdk.utils;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * Small helpers of the SDK layer: text check and log.
 */
public class SdkUtil {

    private SdkUtil() {
    }

    public static boolean isNotEmpty(String str) {
        return !AppHelper.isNullOrEmptyString(str);
    }

    public static void log(String msg) {
        LogUtils.log(msg);
    }
}
