// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): the system WebView the adapters serve.
package com.uc.webview.export.internal.android;

import android.content.Context;

public class WebViewAndroid extends android.webkit.WebView {
    public WebViewAndroid(Context context) {
        super(context);
    }
}
