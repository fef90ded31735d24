// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): process-wide settings by name.
package com.uc.webview.export.internal.utility;

import java.util.concurrent.ConcurrentHashMap;

public final class GlobalSettings {
    private static final GlobalSettings INSTANCE = new GlobalSettings();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    private GlobalSettings() {
    }

    public static GlobalSettings getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
