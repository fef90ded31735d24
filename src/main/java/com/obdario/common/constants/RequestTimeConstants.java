package com.obdario.common.constants;

/**
 * When some lists were last asked of the server, to keep them from being re-requested too often.
 */
public final class RequestTimeConstants {

    /** When the visitor list was last requested (milliseconds). */
    public static long lastVisitorRequestTime;

    private RequestTimeConstants() {
    }
}
