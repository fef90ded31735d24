// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): marks a chrome client over the system WebView.
package com.uc.webview.export.wrapper.chrome;

public interface SystemChromeClient {
}
