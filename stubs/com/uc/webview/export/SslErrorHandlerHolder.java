// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): holds the system SSL error handler.
package com.uc.webview.export;

import android.webkit.SslErrorHandler;

public abstract class SslErrorHandlerHolder {
    protected SslErrorHandler sslHandler;
}
