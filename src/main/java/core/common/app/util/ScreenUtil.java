/*
 * Converts dp to pixels by passing straight to AppUtils.dpToPx, which rounds to the nearest pixel.
 */
package core.common.app.util;

import android.content.Context;

import core.core.core.core.utils.AppUtils;

/**
 * Screen size helpers.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
