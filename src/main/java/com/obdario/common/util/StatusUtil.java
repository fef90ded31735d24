package com.obdario.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.app.base.AppContext;

/**
 * The user's status flags (busy in a call, in a live room ...), one bit each, kept in the
 * preferences so every module reads the same state.
 */
public final class StatusUtil {

    private static final String PREFS = "user_status";
    private static final String KEY = "flags";

    private static Context appContext;

    private StatusUtil() {
    }

    /** Turns the status flag (a bit index, 0..31) on or off. */
    public static synchronized void update(Context context, int flag, boolean on) {
        if (context == null || flag < 0 || flag > 31) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int flags = sp.getInt(KEY, 0);
        flags = on ? flags | (1 << flag) : flags & ~(1 << flag);
        sp.edit().putInt(KEY, flags).apply();
    }

    /** Turns every status flag off. */
    public static synchronized void clear() {
        Context context = appContext != null ? appContext : AppContext.context;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).apply();
        }
    }
}
