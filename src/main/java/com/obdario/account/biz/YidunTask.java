package com.obdario.account.biz;

import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.WatchMan;
import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * Starts the Yidun anti-fraud service once the server has switched it on (LoginBiz.initYidunControl,
 * posted on the main thread): asks it for a device token and logs the answer.
 */
public class YidunTask implements Runnable {

    @Override
    public void run() {
        try {
            WatchMan.getToken(new GetTokenCallback() {
                @Override
                public void onResult(int code, String msg, String token) {
                    LogUtils.log("UserLoginBiz", "易盾 init code:" + code + " msg:" + msg);
                }
            });
        } catch (Exception e) {
            LogUtils.log("UserLoginBiz", "易盾 init failed:" + e.getMessage());
        }
    }
}
