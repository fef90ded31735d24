package com.obdario.media.config;

/**
 * Where web pages return to after a payment or sign-in callback when the server configured no
 * address: the app's own scheme.
 */
public class RedirectConfig {
    public static final String defaultRedirect = "obdario://callback";
}
