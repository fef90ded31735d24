/*
 * Drives hold-to-send on the gift button. A long press arms activity.pendingRunnable on uiHandler,
 * release cancels it, and a single click sends once. The activity's isLandscape flag is the shared
 * switch: a long press sets it, and release or a failed precondition clears it. The fragment's
 * multi-click number keeps the count chosen before the long press so that release can restore it.
 */
package com.obdario.chatroom.activity;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.live.Fragment.GiftChatRoomFragment;

/**
 * Handles long press, release and click on the gift send button.
 */
class GiftLongPressListener implements GiftLongPressView.OnLongPressListener {

    final ChatRoomChatActivity activity;

    GiftLongPressListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPressRelease() {
        activity.isLandscape = false;
        // Removing the pending callback stops the repeat loop. Setting the gift count from the
        // multi-click number restores the count the user had before the long press.
        activity.uiHandler.removeCallbacks(activity.pendingRunnable);
        activity.giftFragment.setGiftCount(activity.giftFragment.getMultiClickNum());
        LogUtils.log(0, "ChatRoomChatActivity", "",
                "单击送的礼物个数:" + activity.giftFragment.getGiftNum());
        if (activity.countdownText2 != null) {
            activity.countdownText2.setText(
                    CommonHelper.newBuilderFrom("").append(activity.giftFragment.getGiftNum()).toString());
        }
    }

    @Override
    public void onLongPress() {
        activity.isLandscape = true;
        // A zero per-send count, a zero delay or a pending recharge blocks repeat sending, and
        // each of these cases clears the flag again.
        if (activity.defaultRequestCode == 0 || activity.minMessages == 0) {
            activity.isLandscape = false;
            return;
        }
        if (activity.giftFragment.rechargePending) {
            activity.isLandscape = false;
            return;
        }
        activity.giftFragment.setMultiClickNum(activity.giftFragment.getGiftNum());
        LogUtils.log(0, "ChatRoomChatActivity", "",
                "长按送的礼物个数:" + activity.giftFragment.getMultiClickCount()
                + "，单击个数：" + activity.giftFragment.getMultiClickNum());
        activity.uiHandler.postDelayed(activity.pendingRunnable, activity.minMessages);
    }

    @Override
    public void onClick() {
        GiftChatRoomFragment giftFragment = activity.giftFragment;
        if (giftFragment != null) {
            giftFragment.rechargePending = false;
            giftFragment.handleSend();
            activity.countdownProgress.start();
            activity.pulseView(activity.countdownText2);
        }
    }
}
