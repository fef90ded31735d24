// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): a JavaScript dialog answer.
package com.uc.webview.export;

public interface JsResult2 {
    void cancel();

    void confirm();
}
