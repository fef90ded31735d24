package com.obdario.common.util;

/**
 * Reads the app's call states: 0 is idle, anything else a call under way.
 */
public final class StateUtil {

    private StateUtil() {
    }

    /** True while a call is under way (ringing or connected). */
    public static boolean isActive(int callState) {
        return callState != 0;
    }
}
