// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): the web core in use.
package com.uc.webview.export.core.api;

import com.uc.webview.export.extension.LocationProvider;

public interface CoreProvider {
    void setLocationProvider(LocationProvider provider);
}
