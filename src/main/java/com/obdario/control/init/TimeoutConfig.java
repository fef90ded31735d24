/*
 * Returns a timeout of 20000 when the flag is set, otherwise 25000.
 */
package com.obdario.control.init;

public class TimeoutConfig {

    public static int getTimeout(boolean isLongTimeout) {
        return isLongTimeout ? 20000 : 25000;
    }
}
