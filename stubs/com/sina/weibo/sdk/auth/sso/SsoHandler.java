// Stand-in for the Weibo SDK 4.x SsoHandler (sign-in host). Weibo is not installed here:
// authorize answers onFailure "Weibo is not installed"; no user is ever made up.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(
                    new WbConnectErrorMessage("not_installed", "Weibo is not installed")));
        }
    }

    /** No request was sent to Weibo, so there is no result to deliver. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
