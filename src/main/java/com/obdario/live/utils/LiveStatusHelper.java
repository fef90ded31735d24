package com.obdario.live.utils;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * The app-wide state of the live room being watched: the room's anchor is kept under the
 * preference "currentLiveUserid" while a room is open.
 */
public final class LiveStatusHelper {

    private LiveStatusHelper() {
    }

    /** Forgets the live room: called when the player screen goes away. */
    public static void reset() {
        AppHelper.saveStringPref("currentLiveUserid", "");
    }
}
