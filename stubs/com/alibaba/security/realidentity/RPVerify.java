// Stand-in for the Alibaba real-person verification SDK (a verification host). No verification can
// run here: a start finishes at once with AUDIT_NOT ("not verified"); nobody is ever passed.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RPVerify {

    /** code given with AUDIT_NOT: the verification service is not present. */
    public static final String CODE_NOT_AVAILABLE = "-1";

    private RPVerify() {
    }

    public static void init(Context context) {
    }

    public static void startByNative(Context context, String verifyToken, final RPEventListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onFinish(RPResult.AUDIT_NOT, CODE_NOT_AVAILABLE, "verification is not available"));
        }
    }
}
