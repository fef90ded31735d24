package com.obdario.common;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Addresses of the server's legal pages, under the API base URL the app stores ("baseUrl").
 */
public final class CommonConfig {

    /** The privacy policy page. */
    public static final String PRIVACY_POLICY_URL = page("privacy");

    /** Same page as {@link #PRIVACY_POLICY_URL}. */
    public static final String privacyUrl = PRIVACY_POLICY_URL;

    private CommonConfig() {
    }

    static String page(String path) {
        String base = AppHelper.getString("baseUrl", "");
        if (base.length() == 0) {
            return "";
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
