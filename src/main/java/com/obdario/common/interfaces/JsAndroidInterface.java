package com.obdario.common.interfaces;

import android.webkit.JavascriptInterface;

import com.obdario.common.scheme.SchemeHandler;
import com.obdario.web.RensaVioWebView;

/**
 * The bridge between a server page and the app: the page calls {@link #openUrl(String)} (as
 * "android.openUrl") to open an app link, and the app calls page functions with
 * {@link #nativeCallWeb}.
 */
public class JsAndroidInterface {

    private final RensaVioWebView webView;

    public JsAndroidInterface(RensaVioWebView webView) {
        this.webView = webView;
    }

    /** Opens an app link (obdario://...) the page asks for. */
    @JavascriptInterface
    public void openUrl(final String url) {
        if (webView == null || url == null) {
            return;
        }
        webView.post(() -> SchemeHandler.handleUrl(url, webView.getContext()));
    }

    /** Runs a script in the page, e.g. "ALSdk.gameOnPause()". */
    public void nativeCallWeb(final String script) {
        if (webView == null || script == null) {
            return;
        }
        webView.post(() -> webView.evaluateJavascript(script, (android.webkit.ValueCallback<String>) null));
    }

    /** Calls a page function with one text argument, e.g. musicSwitch("0"). */
    public void nativeCallWeb(String function, String argument) {
        String arg = argument == null ? "" : argument.replace("\\", "\\\\").replace("'", "\\'");
        nativeCallWeb(function + "('" + arg + "')");
    }
}
