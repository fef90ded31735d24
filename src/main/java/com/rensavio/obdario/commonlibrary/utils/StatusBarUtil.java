package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar helpers: a transparent bar laid over the content, spacer views of the bar's height.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** The status bar height in pixels (0 when the system does not say). */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Makes the status bar transparent with the content drawn under it. */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Same as {@link #setTransparent}: the page's own spacer takes the bar's place. */
    public static void setTranslucentStatus(Activity activity) {
        setTransparent(activity);
    }

    /** Same as {@link #setTransparent}, for pages drawing their own header under the bar. */
    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /** Transparent bar with dark icons, for the app's light pages. */
    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
        setLightIcons(activity, true);
    }

    /** Colours the status bar with a colour resource; dark icons when lightMode is true. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean lightMode) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        setLightIcons(activity, lightMode);
    }

    private static void setLightIcons(Activity activity, boolean lightMode) {
        if (activity != null && lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Sets the view's height to the status bar height (a spacer under a transparent bar). */
    public static void setBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        } else {
            lp.height = getStatusBarHeight();
        }
        view.setLayoutParams(lp);
    }
}
