// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): settings over the system WebView settings.
package com.uc.webview.export;

public abstract class WebSettings {
    protected android.webkit.WebSettings coreSettings;

    public synchronized void applyTextZoom(int textZoom) {
        coreSettings.setTextZoom(textZoom);
    }
}
