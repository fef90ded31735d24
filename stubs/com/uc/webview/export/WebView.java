// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): a web view that wraps the system WebView (its core view).
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView coreView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coreView = new android.webkit.WebView(context);
        addView(coreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The system WebView inside. */
    public View getCoreView() {
        return coreView;
    }

    /** Carries the web view made for a new window back to the one that asked for it. */
    public class WebViewTransport {
        private WebView webView;

        public synchronized void setWebView(WebView webView) {
            this.webView = webView;
        }

        public synchronized WebView getWebView() {
            return webView;
        }
    }
}
