// Stand-in for the ad mediation SDK (an ads host): an ad error (code and message).
package com.bytedance.msdk.api;

public class AdError {
    /** No ad is available (this stand-in always answers it). */
    public static final int ERROR_CODE_NO_AD = 20001;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
