/*
 * Runnable that, when run, sends one accost request for the stored user through
 * ApiRequestFactory.accostUser, passing the stored tag and value and the fixed source "card"; the
 * constructor only captures these three values.
 */
package com.obdario.nearby.view;

import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequestFactory;

/**
 *  以卡片方式发送请求
 */
class CardSendTask implements Runnable {

    final UserBaseInfo  userInfo;
    final String        sendTag;
    final String        sendValue;

    CardSendTask(YinYuanFragment context,
            UserBaseInfo userInfo, String sendTag, String sendValue) {
        this.userInfo = userInfo;
        this.sendTag = sendTag;
        this.sendValue = sendValue;
    }
    @Override
    public void run() {
        ApiRequestFactory.accostUser(userInfo.getUserid(), sendTag, sendValue, "card");
    }
}
