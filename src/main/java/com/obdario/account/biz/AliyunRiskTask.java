package com.obdario.account.biz;

import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * Starts the Aliyun device-risk service once the server has switched it on
 * (LoginBiz.initAliyunRiskControl, posted on the main thread). That SDK is a host this build does
 * not carry, so the start is logged as unavailable and nothing else runs.
 */
public class AliyunRiskTask implements Runnable {

    @Override
    public void run() {
        LogUtils.log("UserLoginBiz", "阿里风控 not available in this build");
    }
}
