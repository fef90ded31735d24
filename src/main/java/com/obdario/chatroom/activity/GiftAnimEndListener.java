/*
 * Listens for the end of one round of the gift display animation on a GiftFrameLayout. When the
 * round ends, it clears the layout's gift and asks the chat activity to start the next gift
 * animation, so gifts play one after another.
 */
package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.GiftFrameLayout;

/**
 * 礼物展示一轮结束监听
 */
class GiftAnimEndListener extends AnimatorListenerAdapter {

    private final ChatRoomChatActivity activity;
    private final GiftFrameLayout layout;

    GiftAnimEndListener(ChatRoomChatActivity activity, GiftFrameLayout frameLayout) {
        this.activity = activity;
        this.layout = frameLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // The gift is cleared before startGiftAnimation is called, so the layout holds no gift at
        // that point.
        layout.setmGift(null);
        activity.startGiftAnimation();
    }
}
