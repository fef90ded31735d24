package com.rensavio.obdario.commonlibrary.utils;

import android.os.Looper;

/**
 * Guards against double taps.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;

    private static long lastClickTime;

    private ClickUtils() {
    }

    /** True when the last accepted click was less than 500 ms ago (the click is then ignored). */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /** True when the last accepted click was less than the interval (ms) ago. */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
