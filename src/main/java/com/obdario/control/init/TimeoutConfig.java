/*
 * Returns a timeout of 25000 when the flag is set, otherwise 20000.
 */
package com.obdario.control.init;

public class TimeoutConfig {

    public static int getTimeout(boolean isLongTimeout) {
        return isLongTimeout ? 25000 : 20000;
    }
}
