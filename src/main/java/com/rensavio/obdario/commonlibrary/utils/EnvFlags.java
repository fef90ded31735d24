package com.rensavio.obdario.commonlibrary.utils;

/**
 * Switches of the running environment sent with the login request (e.g. whether the device runs
 * in an emulator or test environment, as the start checks found).
 */
public class EnvFlags {

    /** True when the start checks flagged the environment. */
    public static volatile boolean enabled;

    private EnvFlags() {
    }
}
