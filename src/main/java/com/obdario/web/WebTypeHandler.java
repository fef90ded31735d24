package com.obdario.web;

/**
 * Prepares the web engine the server chose before the first page loads. Only the system
 * WebView is built into this app: a request for another engine falls back to it.
 */
public final class WebTypeHandler {

    private static boolean initialized;

    private WebTypeHandler() {
    }

    /** True until the engine has been prepared in this process. */
    public static boolean needsInit() {
        return !initialized;
    }

    /** Settles the engine: the stored type when it is built in, else the system WebView. */
    public static void initialize() {
        if (WebConfig.getWebType() != RensaVioWebView.TYPE_SYSTEM) {
            WebConfig.setWebType(String.valueOf(RensaVioWebView.TYPE_SYSTEM));
        }
        initialized = true;
    }
}
