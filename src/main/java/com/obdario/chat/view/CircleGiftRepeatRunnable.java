/*
 * Repeating send step of a CircleGiftMultiView long press. Each run logs the schedule. While
 * popupBlocked is set, it shows sendGiftNumber in the count text, sends once and posts
 * sendRunnable again after sendGiftDelay. GiftLongPressListener starts the loop on a long press,
 * and on release it stops the loop by clearing popupBlocked and removing the callbacks.
 */
package com.obdario.chat.view;

import android.widget.TextView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;

class CircleGiftRepeatRunnable implements Runnable {

    final CircleGiftMultiView multiView;

    CircleGiftRepeatRunnable(CircleGiftMultiView multiView1) {
        this.multiView = multiView1;
    }

    @Override
    public void run() {
        LogUtils.logWithLevel(0, "CircleGiftMultiView", "", CommonHelper.appendIntString(
                CommonHelper
                        .newBuilderFrom("")
                        .append(multiView.popupBlocked)
                        .append("")
                        .append(multiView.sendGiftDelay)
                        .append("毫秒之后发送礼物一次，一次发礼物"),
                multiView.sendGiftNumber,
                "")
        );
        // The flag is checked on every run, so a run that fires after release ends the loop
        // instead of rescheduling it.
        if (multiView.popupBlocked) {
            LogUtils.logWithLevel(0, "CircleGiftMultiView", "", CommonHelper.newBuilderFrom("multiClickNumBack:").append(multiView.defaultMultiClickNum).append(",multiClickNum:").append(multiView.multiClickNum).toString());
            if (multiView.countText != null) {
                TextView numView = multiView.countText;
                StringBuilder builder = CommonHelper.newBuilderFrom("");
                // The count text shows the per-send number, not a running total.
                CommonHelper.setTextFromBuilder(builder, multiView.sendGiftNumber, numView);
            }
            // true marks the send as part of the repeat, while a single tap in
            // GiftLongPressListener passes false.
            multiView.handleSendClick(true);
            // With a sendGiftDelay of 300, a held press sends every 300 ms until release.
            multiView.handler.postDelayed(multiView.sendRunnable, multiView.sendGiftDelay);
        }
    }
}
