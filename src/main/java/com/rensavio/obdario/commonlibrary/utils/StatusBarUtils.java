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

    /** Lets the screen draw under a transparent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    /** Makes a spacer view as tall as the status bar. */
    public static void setBarHeight(View view) {
        StatusBarUtil.setBarHeight(view);
    }
}
