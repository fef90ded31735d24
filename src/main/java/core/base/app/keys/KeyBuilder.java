/*
 * Reads and writes string settings under per-user keys, made by appending the current user id to a
 * prefix.
 */
package core.base.app.keys;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * Per-user configuration keys: a prefix followed by the current user's id.
 */
public class KeyBuilder {

    private KeyBuilder() {
    }

    public static StringBuilder begin(String prefix) {
        return new StringBuilder().append(prefix);
    }

    private static String key(StringBuilder prefix) {
        // Appends to the builder passed in, so a builder from begin serves only one get or put;
        // reusing it would turn "pref_42" into "pref_4242".
        return prefix.append(UserSession.getInstance().getUserId()).toString();
    }

    public static String get(StringBuilder prefix, ConfigManager config, String defValue) {
        return config.getString(key(prefix), defValue);
    }

    public static void put(StringBuilder prefix, ConfigManager config, String value) {
        config.putString(key(prefix), value);
    }
}
