/*
 * Repeat step of the hold-to-send loop: each run sends defaultRequestCode gifts and schedules
 * activity.pendingRunnable again after minMessages milliseconds.
 */
package com.obdario.chatroom.activity;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * Sends a gift while the user holds the button and posts the pending runnable again after the delay.
 */
class GiftSendRunnable implements Runnable {

    final ChatRoomChatActivity activity;

    GiftSendRunnable(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtils.log(0, "ChatRoomChatActivity", "",
                CommonHelper.appendIntStringReturn(
                        CommonHelper.newBuilderFrom("").append(activity.minMessages)
                                .append("毫秒之后发送礼物一次，一次发礼物"),
                        activity.defaultRequestCode, ""));
        // A run that was already queued when isLandscape turned false does nothing, which ends the
        // loop. For example, with minMessages 500 and defaultRequestCode 10, a held button sends
        // 10 gifts every 500 ms.
        if (activity.isLandscape) {
            activity.giftFragment.setGiftCount(String.valueOf(activity.defaultRequestCode));
            activity.giftFragment.handleSend();
            activity.countdownProgress.start();
            activity.pulseView(activity.countdownText2);
            activity.uiHandler.postDelayed(activity.pendingRunnable, activity.minMessages);
        }
    }
}
