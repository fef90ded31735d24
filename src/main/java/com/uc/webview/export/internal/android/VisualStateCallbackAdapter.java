/*
 * Extends the platform visual-state callback; the constructor stores nothing and onComplete does
 * nothing with the request id.
 */
package com.uc.webview.export.internal.android;

import android.webkit.WebView;

public final class VisualStateCallbackAdapter extends WebView.VisualStateCallback {

    public VisualStateCallbackAdapter(WebViewAndroid webViewAndroid) {



    }

    @Override
    public final void onComplete(long requestId) {

    }
}
