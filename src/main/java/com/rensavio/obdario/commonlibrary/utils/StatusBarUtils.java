/*
 * Static forwards to StatusBarUtil under another class name, so callers of either class get the
 * same status bar height, transparent bar and spacer height.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.view.View;

/**
 * The status bar height; see {@link StatusBarUtil}.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight();
    }

    public static void setTranslucentStatus(Activity activity) {
        StatusBarUtil.setTranslucentStatus(activity);
    }

    public static void setBarHeight(View view) {
        StatusBarUtil.setBarHeight(view);
    }
}
