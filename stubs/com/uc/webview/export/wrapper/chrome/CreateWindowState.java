// Stand-in for the UC WebView SDK export API (not served; the UC core is not present, the system WebView is used): 1 while a new window is being made.
package com.uc.webview.export.wrapper.chrome;

public final class CreateWindowState {
    public static int creatingWindow;

    private CreateWindowState() {
    }
}
