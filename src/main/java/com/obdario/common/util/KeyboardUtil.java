/*
 * Both methods go through the system input method service and do nothing when that service or the
 * input view is null.
 */
package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideKeyboard(Context context, View input) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && input != null) {
            // Hiding needs only the input's window token, so the input does not have to hold
            // focus.
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View input) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && input != null) {
            // Focus is requested first because the keyboard is shown for the focused view, and
            // SHOW_IMPLICIT lets the system decline the request.
            input.requestFocus();
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Same as {@link #showKeyboard}. */
    public static void showSoftInput(Context context, View input) {
        showKeyboard(context, input);
    }
}
