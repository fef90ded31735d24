package com.obdario.pushlib;

import android.content.Context;

/**
 * Registers the app with the phone vendor's push service (chosen by RomUtils). The vendor push
 * services are hosts this build does not carry: registration records the system type and
 * obtains no push token, so messages arrive only over the app's own connection.
 */
public final class PushManager {

    private static final PushManager instance = new PushManager();

    private String systemType = "";
    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        systemType = RomUtils.getSystemType();
        initialized = true;
    }
}
