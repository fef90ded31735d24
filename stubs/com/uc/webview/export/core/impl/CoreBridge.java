// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): calls into the UC core; without it the calls do nothing.
package com.uc.webview.export.core.impl;

import java.util.HashMap;
import java.util.Map;

public final class CoreBridge {
    private static final Interfaces INTERFACES = new Interfaces();
    private static final CoreSettings SETTINGS = new CoreSettings();

    private CoreBridge() {
    }

    public static Interfaces getInterfaces() {
        return INTERFACES;
    }

    public static CoreSettings getCoreSettings() {
        return SETTINGS;
    }

    /** Entry points of the core, called like reflected methods. */
    public static final class Interfaces {
        public final Invoker contextInitializer = new Invoker();
    }

    /** One entry point. */
    public static final class Invoker {
        public Object invoke(Object target, Object[] args) {
            return null;
        }
    }

    /** Core settings by name (kept). */
    public static final class CoreSettings {
        private final Map<String, Boolean> values = new HashMap<>();

        public void setBoolValue(String key, boolean value) {
            values.put(key, value);
        }
    }
}
