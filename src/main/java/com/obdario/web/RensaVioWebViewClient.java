package com.obdario.web;

import android.view.View;

/**
 * What a page does in a RensaVioWebView: whether a link is handled by the app instead of being
 * loaded, and what to do when loading fails.
 */
public class RensaVioWebViewClient {

    /** True when the app handled the link itself and the web view must not load it. */
    public boolean shouldOverrideUrlLoading(View view, WebUrlRequest request) {
        return false;
    }

    public void onReceivedError(View view, WebUrlRequest request, WebResourceError error) {
    }
}
