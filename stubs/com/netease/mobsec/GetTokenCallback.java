// Stand-in for the NetEase Yidun anti-fraud SDK (a device-risk host): the token answer.
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
