package com.obdario.net.auth;

/**
 * The signed-in session's credentials for signed requests; cleared at logout.
 */
public class AuthInfo {
    public static String sessionToken = "";
    public static String sessionSign = "";
    public static String sessionKey = "";
}
