// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): a location source for the web core.
package com.uc.webview.export.extension;

public interface LocationProvider {
}
