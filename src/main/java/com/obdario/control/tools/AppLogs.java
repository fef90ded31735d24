/*
 * The app's log. A line goes to logcat while logging is on; the Application turns it off at start
 * in a build that is not debuggable. level uses the logcat priorities (2 verbose ... 7 assert); other values
 * are clamped into that range. Messages may be any object; null prints as "null".
 */
package com.obdario.control.tools;

import android.util.Log;

public class AppLogs {

    private static final String DEFAULT_TAG = "AppLogs";
    private static volatile boolean enabled = true;

    public static void enable(boolean on) {
        enabled = on;
    }

    private static boolean isEnabled() {
        return enabled;
    }

    public static void log(int level, Object tag, Object msg) {
        if (!isEnabled()) {
            return;
        }
        int priority = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level));
        Log.println(priority, tag == null || String.valueOf(tag).isEmpty() ? DEFAULT_TAG : String.valueOf(tag),
                String.valueOf(msg));
    }

    /** Two message parts, written as one line. */
    public static void log(int level, Object tag, Object msg, Object detail) {
        log(level, tag, String.valueOf(msg) + " " + detail);
    }

    public static void log(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void log(Object tag, Object msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(Object tag, Object msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logTag(Object tag) {
        log(Log.DEBUG, tag, tag);
    }

    public static void print(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void print(int level, Object tag, Object msg) {
        log(level, tag, msg);
    }

    public static void debug(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void debug(Object tag, Object msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(Object msg) {
        log(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void error(Object msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void logError(Object msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    /** Exceptions are written with their stack trace whatever the switch says. */
    public static void logException(Throwable e) {
        if (e != null) {
            Log.e(DEFAULT_TAG, String.valueOf(e.getMessage()), e);
        }
    }

    public static void printException(Throwable e) {
        logException(e);
    }
}
