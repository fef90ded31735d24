// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): a loaded core's description.
package com.uc.webview.export.internal.setup;

public class CoreInfo {
}
