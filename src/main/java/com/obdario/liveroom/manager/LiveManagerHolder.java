package com.obdario.liveroom.manager;

import com.obdario.stream.manager.LiveManager;

/**
 * Keeps the live manager of the room being watched, so other screens can reach it.
 */
public final class LiveManagerHolder {

    private static LiveManager manager;

    private LiveManagerHolder() {
    }

    public static synchronized void set(LiveManager liveManager) {
        manager = liveManager;
    }

    public static synchronized LiveManager get() {
        return manager;
    }
}
