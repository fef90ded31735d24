/*
 * Short messages to the user. Every toast is shown on the main thread, whichever thread asks, and
 * a new one replaces the one still on screen. Empty texts show nothing.
 */
package com.obdario.control.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(String text) {
        showToast(ApplicationBase.appContext, text, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY, 0, 0);
    }

    public static void showToast(String text) {
        show(text);
    }

    /** Shown centred horizontally, yOffset pixels above the bottom. */
    public static void showToast(String text, int duration, int yOffset) {
        showToast(ApplicationBase.appContext, text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, yOffset, 0);
    }

    /** A toast with an icon above the text, e.g. a success mark. */
    public static void showToast(Context context, String text, int iconRes) {
        showToast(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, 0, iconRes);
    }

    public static void showWithIcon(Context context, String text, int iconRes) {
        showToast(context, text, iconRes);
    }

    static void showToast(final Context context, final String text, final int duration, final int gravity,
                          final int yOffset, final int iconRes) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                Toast toast = Toast.makeText(appContext, text,
                        duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (gravity != Gravity.NO_GRAVITY) {
                    toast.setGravity(gravity, 0, yOffset);
                }
                if (iconRes != 0 && toast.getView() instanceof android.widget.LinearLayout) {
                    android.widget.ImageView icon = new android.widget.ImageView(appContext);
                    icon.setImageResource(iconRes);
                    ((android.widget.LinearLayout) toast.getView()).addView(icon, 0);
                }
                current = toast;
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
