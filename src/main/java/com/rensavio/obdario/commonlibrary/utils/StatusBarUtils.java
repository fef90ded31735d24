package com.rensavio.obdario.commonlibrary.utils;

/**
 * The status bar height; see {@link StatusBarUtil}.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight();
    }
}
