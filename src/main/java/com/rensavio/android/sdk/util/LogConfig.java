package com.rensavio.android.sdk.util;

/**
 * Switch for the file log: while no instance is made (see {@link #enable()}), Logger2 writes no
 * log files.
 */
public class LogConfig {

    private static volatile LogConfig instance;

    private LogConfig() {
    }

    /** The instance, or null while file logging is off. */
    public static LogConfig getInstance() {
        return instance;
    }

    /** Turns file logging on. */
    public static synchronized LogConfig enable() {
        if (instance == null) {
            instance = new LogConfig();
        }
        return instance;
    }

    /** Turns file logging off. */
    public static synchronized void disable() {
        instance = null;
    }
}
