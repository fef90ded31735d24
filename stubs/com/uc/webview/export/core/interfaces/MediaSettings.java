// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): media settings by name.
package com.uc.webview.export.core.interfaces;

public interface MediaSettings {
    void setStringValue(String key, String value);
}
