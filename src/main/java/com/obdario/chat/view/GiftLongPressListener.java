/*
 * Connects GiftLongPressView gestures to CircleGiftMultiView's send logic. A tap sends once. A
 * long press notifies the press listener, swaps multiClickNum for sendGiftNumber and starts the
 * repeating sendRunnable. Release stops the repeat, restores the saved multiClickNum and shows it
 * in the count text. All state lives in the multi view's fields, which CircleGiftRepeatRunnable
 * reads on each run.
 */
package com.obdario.chat.view;

import android.widget.TextView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;

class GiftLongPressListener implements GiftLongPressView.OnLongPressListener{

    final CircleGiftMultiView multiView;

    GiftLongPressListener(CircleGiftMultiView multiView1) {
        this.multiView = multiView1;
    }

    @Override
    public void onClick() {
        multiView.handleSendClick(false);
        LogUtils.logWithLevel(0, "CircleGiftMultiView", "", "");
    }

    @Override
    public void onLongPress() {
        LogUtils.logWithLevel(0, "CircleGiftMultiView", "", "长按送礼物开始");
        if (multiView.onSendGiftPressListener != null) {
            multiView.onSendGiftPressListener.onSendGiftPress();
        }
        multiView.popupBlocked = true;
        // Repeating needs both a count and a delay. If either is 0, the flag set above is cleared
        // again and nothing is scheduled. With a count of 10 and a delay of 500, multiClickNum
        // becomes "10" and the first send comes 500 ms after the press.
        if (!(multiView.sendGiftNumber == 0 || multiView.sendGiftDelay == 0)) {
            multiView.defaultMultiClickNum = multiView.multiClickNum;
            multiView.multiClickNum = String.valueOf(multiView.sendGiftNumber);
            multiView.handler.postDelayed(multiView.sendRunnable, multiView.sendGiftDelay);
            return;
        }
        multiView.popupBlocked = false;
    }

    @Override
    public void onPressRelease() {
        LogUtils.logWithLevel(0, "CircleGiftMultiView", "", "长按送礼物结束");
        // Clearing the flag and removing the callbacks together stop the loop, which also covers a
        // run that was already taken off the queue.
        multiView.popupBlocked = false;
        multiView.handler.removeCallbacks(multiView.sendRunnable);
        // This restores the single-tap count that onLongPress saved.
        multiView.multiClickNum = multiView.defaultMultiClickNum;
        CommonHelper.logUtilsString(CommonHelper.newBuilderFrom("单击送的礼物个数:"), multiView.multiClickNum, "CircleGiftMultiView");
        if (multiView.countText != null) {
            TextView numView = multiView.countText;
            StringBuilder builder = CommonHelper.newBuilderFrom("");
            CommonHelper.setTextFromString(builder, multiView.multiClickNum, numView);
        }
    }
}
