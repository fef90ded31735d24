// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): setup progress listener.
package com.uc.webview.export.core.interfaces;

public interface SetupListener {
}
