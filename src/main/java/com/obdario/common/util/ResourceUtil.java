/*
 * Reads colours, strings, drawables and bitmaps through ApplicationBase.instance via context(), so
 * callers need no Context, but every getter depends on that field being set first. hideKeyboard
 * instead uses the given activity's input method service to hide the keyboard for the view's
 * window.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.obdario.control.init.ApplicationBase;

/**
 * Reads the app's resources without a context at hand.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static Context context() {
        return ApplicationBase.instance;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** A colour resource as "#AARRGGBB". */
    public static String getColorString(int colorRes) {
        // %08X prints the ARGB int as eight upper-case hex digits, treating a negative int (any
        // alpha of 0x80 or more) as its unsigned bits; for example, opaque red -65536 gives
        // "#FFFF0000".
        return String.format("#%08X", getColor(colorRes));
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    public static String getStringById(int stringRes) {
        return getString(stringRes);
    }

    public static String getResourceString(int stringRes) {
        return getString(stringRes);
    }

    public static String getFormattedString(int stringRes, Object... args) {
        return context().getString(stringRes, args);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    public static Bitmap getBitmap(int drawableRes) {
        return BitmapFactory.decodeResource(context().getResources(), drawableRes);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is null.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
