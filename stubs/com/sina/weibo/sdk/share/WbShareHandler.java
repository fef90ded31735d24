// Stand-in for the Weibo SDK 4.x WbShareHandler (share host). Weibo is not installed here: a
// share is not sent, and a share callback that asks for the result gets onWbShareFail.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private boolean attempted;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        attempted = true;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (attempted && callback != null) {
            attempted = false;
            callback.onWbShareFail();
        }
    }
}
