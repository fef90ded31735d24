// Stand-in for the Weibo SDK 4.x WbShareCallback (share host).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
