/*
 * Reads the Android id from secure settings and converts dp to whole pixels; both fall back to the
 * app-wide context.
 */
package com.weihua.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;

import com.rensavio.android.sdk.app.base.AppContext;

/**
 * Device helpers: the Android id and dp to px.
 */
public class AppTool {

    private AppTool() {
    }

    /** The device's Android id, "" when unknown. */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context context = AppContext.context;
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int dip2px(Context context, float dp) {
        Context ctx = context != null ? context : AppContext.context;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5, plus 0.5 is 28.0, which casts to 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()) + 0.5f);
    }
}
