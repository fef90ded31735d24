/*
 * Toasts through one shared instance, for callers that hold a context.
 */
package com.obdario.control.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public void show(Context context, String text, int duration) {
        ToastUtil.showToast(context, text, duration, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public void showMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }
}
