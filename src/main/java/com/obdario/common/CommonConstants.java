package com.obdario.common;

/**
 * Addresses of the server's pages linked from the login screen.
 */
public final class CommonConstants {

    /** The user agreement page. */
    public static final String url = CommonConfig.page("agreement");

    private CommonConstants() {
    }
}
