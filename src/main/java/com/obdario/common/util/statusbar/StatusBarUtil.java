package com.obdario.common.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.DensityUtil;

/**
 * Status bar styling: transparent bars that the screen draws under, coloured bars with dark or
 * light icons, and spacer views sized to the bar.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Lets the screen draw under a transparent status bar, with dark icons. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | darkIcons(true));
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static int darkIcons(boolean dark) {
        return dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStyle(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /** A solid status bar in the given colour resource, with dark or light icons. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        window.getDecorView().setSystemUiVisibility(darkIcons(darkText));
    }

    /** A transparent bar whose height the content view keeps free (fitsSystemWindows). */
    public static void fitStatusBar(Activity activity) {
        setTransparent(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /** Makes a spacer view as tall as the status bar. */
    public static void setBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight());
        } else {
            lp.height = DensityUtil.getStatusBarHeight();
        }
        view.setLayoutParams(lp);
    }
}
