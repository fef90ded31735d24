// Stand-in for the NetEase Yidun anti-fraud SDK (a device-risk host). The service is not present:
// getToken answers an error code and no token.
package com.netease.mobsec;

public final class WatchMan {

    /** code of the answer: the SDK is not present. */
    public static final int CODE_NOT_AVAILABLE = -1;

    private WatchMan() {
    }

    public static void getToken(GetTokenCallback callback) {
        if (callback != null) {
            callback.onResult(CODE_NOT_AVAILABLE, "anti-fraud service is not available", null);
        }
    }
}
