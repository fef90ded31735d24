package com.obdario.web;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Which web engine the server asks the app to use ("web_type" of the login config): 0 the
 * system WebView.
 */
public final class WebConfig {

    private static final String KEY_WEB_TYPE = "common_key_web_type";

    private WebConfig() {
    }

    public static void setWebType(String webType) {
        AppHelper.putString(KEY_WEB_TYPE, webType == null ? "" : webType);
    }

    /** The stored web type, 0 when none is stored. */
    public static int getWebType() {
        try {
            return Integer.parseInt(AppHelper.getString(KEY_WEB_TYPE, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
