/*
 * Usage statistics. No statistics service is linked into this build, so each event is written to
 * the log and counted in the "analytics_events" preferences, keyed by its id, where a reporter
 * can collect the counts.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

public class Analytics {

    private static final String PREFS = "analytics_events";

    public static void onEvent(String eventId) {
        count(eventId);
    }

    public static void onEvent(int eventId) {
        count(String.valueOf(eventId));
    }

    /** An event with a readable label; the count is kept under the id. */
    public static void MobClickCountEvent(String eventId, String label) {
        AppLogs.log(3, "Analytics", eventId + " " + label);
        count(eventId);
    }

    private static synchronized void count(String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        AppLogs.log(3, "Analytics", "event " + eventId);
        if (ApplicationBase.instance == null) {
            return;
        }
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).apply();
    }
}
