package core.core.core.core.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen and date helpers under short names.
 */
public class d {

    private d() {
    }

    /** dp to px. */
    public static int a(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    /** dp to px. */
    public static int a(Context context, int dp) {
        return AppUtils.dpToPx(context, (float) dp);
    }

    /** The time in milliseconds formatted with the pattern. */
    public static String a(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The screen height in pixels. */
    public static int h(Context context) {
        return AppUtils.getScreenHeight(context);
    }
}
