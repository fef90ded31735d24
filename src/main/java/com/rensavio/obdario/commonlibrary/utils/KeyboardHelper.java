package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

/**
 * The soft-keyboard helper under the name some screens import; see {@link SoftKeyboardHelper}.
 */
public class KeyboardHelper extends SoftKeyboardHelper {

    public KeyboardHelper(Activity activity) {
        super(activity);
    }
}
