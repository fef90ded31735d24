// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): task options.
package com.uc.webview.export.internal.setup;

import java.util.Collections;
import java.util.Map;

public final class SettingsStore {
    private SettingsStore() {
    }

    public static Map<String, Object> getTaskOptions() {
        return Collections.emptyMap();
    }
}
