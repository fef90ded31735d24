/*
 * Toasts with an explicit length code: 0 is short, any other value long.
 */
package com.obdario.control.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

public class ToastHelper {

    public static void show(Context context, String text, int length) {
        ToastUtil.showToast(context, text, length == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG,
                Gravity.NO_GRAVITY, 0, 0);
    }

    public static void showToast(Context context, String text, int length) {
        show(context, text, length);
    }

    public static void show(String text) {
        show(ApplicationBase.appContext, text, 0);
    }
}
