/*
 * Routes every log call to one of two private paths: logcat, which prints only when
 * AppContext.isDebug is set, and logLevel, which also prints to logcat and then passes non-zero
 * levels to a single Logger2 made on first use. Each name comes in four overloads that differ only
 * by arguments: one, two or three strings go straight to logcat, three strings joining group and
 * message as "group: msg", and the int-first form goes through logLevel. The logcat priority
 * depends on the method name, not on the level argument.
 */
package com.rensavio.android.sdk.utils.log;

import android.util.Log;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.obdario.commonlibrary.core.Logger2;

import java.io.File;

/**
 * The app's log entry points. The short forms (message, tag and message, tag, group and message)
 * go to logcat in debug builds. The levelled form goes through Logger2: level 0 only reaches logcat
 * in debug builds, 1 appends to the user's log file under {@link #getLogDir()}, 2 is reported to
 * Bugly, 3 and 4 are stored or uploaded by the app module service.
 */
public class LogUtils {

    /**
     * Tag used by the one-argument forms, and in place of a null tag in logcat.
     */
    private static final String DEFAULT_TAG = "LogUtils";

    /**
     * Shared Logger2, created lazily by logLevel the first time a non-zero level arrives and
     * reused for all later calls; it stays null while only level 0 or the string forms are used.
     */
    private static Logger2 logger;

    private LogUtils() {
    }

    /**
     * Message-only form: logged at DEBUG under DEFAULT_TAG, so nothing appears outside debug
     * builds.
     */
    public static void log(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    /**
     * Group and message are joined before printing: tag "Pay", group "order", msg "sent" gives the
     * logcat line "order: sent" under tag "Pay"; a null group shows as "null: sent".
     */
    public static void log(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    /**
     * The level reaches logLevel unchanged; whatever its value, the logcat copy is printed at
     * DEBUG priority.
     */
    public static void log(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void debug(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void debug(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * Despite the name, the info forms print at DEBUG priority, the same as log and debug.
     */
    public static void info(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void info(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void d(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void d(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * The short i forms also use DEBUG, not Log.INFO, so filtering logcat at INFO hides them.
     */
    public static void i(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void i(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * Only the e, error and logError groups print at ERROR priority; their int-first form still
     * prints at DEBUG because it goes through logLevel.
     */
    public static void e(String msg) {
        logcat(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        logcat(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String group, String msg) {
        logcat(Log.ERROR, tag, group + ": " + msg);
    }

    public static void e(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void error(String msg) {
        logcat(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        logcat(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String group, String msg) {
        logcat(Log.ERROR, tag, group + ": " + msg);
    }

    public static void error(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void print(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void print(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void print(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void print(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * logDebug, logInfo and the names below up to groupLog behave as the log overloads with the
     * same arguments, apart from logError, which prints its string forms at ERROR.
     */
    public static void logDebug(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void logDebug(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void logInfo(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void logInfo(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void logInfo(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void logError(String msg) {
        logcat(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void logError(String tag, String msg) {
        logcat(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String group, String msg) {
        logcat(Log.ERROR, tag, group + ": " + msg);
    }

    public static void logError(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * logReport does not report anywhere by itself: the string forms only reach logcat, and only
     * the int-first form passes the line on to Logger2, and only when the level is not 0.
     */
    public static void logReport(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logReport(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void logReport(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void logReport(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void logMessage(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logMessage(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void logMessage(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void logMessage(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void logWithTag(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void logWithTag(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * The string forms of logWithLevel take no level at all; they print at DEBUG like log.
     */
    public static void logWithLevel(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logWithLevel(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void logWithLevel(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void logWithLevel(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void logTitled(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logTitled(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void logTitled(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void logTitled(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * The string forms of writeLog write no file; only the int-first form with a non-zero level
     * reaches Logger2.
     */
    public static void writeLog(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void writeLog(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void writeLog(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void writeLog(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void writeModuleLog(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void writeModuleLog(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void writeModuleLog(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void writeModuleLog(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void write(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void write(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void write(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    public static void write(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    public static void groupLog(String msg) {
        logcat(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void groupLog(String tag, String msg) {
        logcat(Log.DEBUG, tag, msg);
    }

    public static void groupLog(String tag, String group, String msg) {
        logcat(Log.DEBUG, tag, group + ": " + msg);
    }

    /**
     * With level 0 this prints at most to logcat; any other level also reaches Logger2.
     */
    public static void groupLog(int level, String tag, String group, String msg) {
        logLevel(level, tag, group, msg);
    }

    /**
     * The folder of the per-user log files, inside the app's files dir; created when missing.
     */
    public static String getLogDir() {
        // Without AppContext.context the JVM temp dir is used as the base, so the call still
        // returns a path.
        File base = AppContext.context != null ? AppContext.context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "logs");
        // Created on each call when missing, so callers get an existing folder in the normal case;
        // an existing folder is left as is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static void logLevel(int level, String tag, String group, String msg) {
        // Printed before the level check, so every levelled call shows in logcat in debug builds,
        // level 0 included.
        logcat(Log.DEBUG, tag, group + ": " + msg);
        // Level 0 never touches Logger2 and so never creates it; any other value, negatives and
        // values above 4 included, is passed on unchanged.
        if (level == 0) {
            return;
        }
        // The class lock means only one Logger2 is built even when the first non-zero calls come
        // from several threads at once.
        synchronized (LogUtils.class) {
            if (logger == null) {
                logger = new Logger2();
            }
        }
        logger.log(level, tag, group, msg);
    }

    private static void logcat(int priority, String tag, String msg) {
        // Outside debug builds every logcat path stops here, including the copy that logLevel
        // prints.
        if (!AppContext.isDebug) {
            return;
        }
        // A null tag falls back to DEFAULT_TAG and String.valueOf turns a null message into
        // "null", so Log.println always gets non-null arguments.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
