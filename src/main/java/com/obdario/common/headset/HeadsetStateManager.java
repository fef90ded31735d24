package com.obdario.common.headset;

/**
 * Whether a headset is plugged in, as the last headset-plug broadcast said.
 */
public final class HeadsetStateManager {

    private static final HeadsetStateManager INSTANCE = new HeadsetStateManager();

    private volatile boolean plugged;

    private HeadsetStateManager() {
    }

    public static HeadsetStateManager getInstance() {
        return INSTANCE;
    }

    public void onHeadsetPlugged() {
        plugged = true;
    }

    public void onHeadsetUnplugged() {
        plugged = false;
    }

    public boolean isPlugged() {
        return plugged;
    }
}
