// Stand-in for the Shumei anti-fraud SDK (a device-id host). The service is not present: there is
// no device id (empty string).
package com.ishumei.smantifraud;

public final class SmAntiFraud {
    private SmAntiFraud() {
    }

    public static String getDeviceId() {
        return "";
    }
}
