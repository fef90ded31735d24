// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): setup answers.
package com.uc.webview.export.internal.setup;

public class SetupCallback {

    public void onLoaded(CoreSetupParams params) {
    }

    public void onException(UCSetupException e) {
    }

    public static void notifyLoaded(SetupCallback callback, CoreSetupParams params) {
        if (callback != null) {
            callback.onLoaded(params);
        }
    }
}
