/*
 * Status bar handling of one activity: when enabled, the content is laid out under a transparent
 * status bar (immersive mode); the icons can be switched between light and dark.
 */
package com.obdario.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {

    private final Activity activity;
    private boolean enabled = true;
    private boolean applied;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /** Makes the status bar transparent and lets the content draw under it. */
    public void apply() {
        if (!enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        applied = true;
    }

    /** Turning it off after apply gives the status bar back its own space. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled && applied) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            applied = false;
        }
    }

    /** True when the content is drawn under the status bar, so views must pad themselves. */
    public boolean isImmersive() {
        return enabled && applied;
    }

    /** Dark icons for light backgrounds (API 23 and up). */
    public void setStatusBarDarkFont(boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
