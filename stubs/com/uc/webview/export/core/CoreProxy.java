// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): holds the web core in use.
package com.uc.webview.export.core;

import com.uc.webview.export.core.api.CoreProvider;

public final class CoreProxy {
    public static CoreProxy instance;

    public final CoreProvider provider;

    public CoreProxy(CoreProvider provider) {
        this.provider = provider;
    }
}
