package com.obdario.web.config;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Addresses of the server's own web pages, under the API base URL the app stores ("baseUrl").
 */
public final class WebUrls {

    /** The help page of the rankings. */
    public static String helpUrl = page("help/ranking");

    private WebUrls() {
    }

    private static String page(String path) {
        String base = AppHelper.getString("baseUrl", "");
        if (base.length() == 0) {
            return "";
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
