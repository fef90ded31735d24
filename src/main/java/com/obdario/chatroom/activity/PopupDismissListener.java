/*
 * When the popup is dismissed, shows cancelRecordView again and slides it in with slide_up_in,
 * then shows the input bar once the animation ends.
 */
package com.obdario.chatroom.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.iliaohl.R;
import com.obdario.common.util.AnimationEndAdapter;

/**
 * Dismiss listener for the popup.
 * Slides the cancelRecordView back in and clears its animation when done.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ChatRoomChatActivity activity;

    PopupDismissListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.cancelRecordView.setVisibility(View.VISIBLE);
        Animation slideUpIn = AnimationUtils.loadAnimation(activity, R.anim.slide_up_in);
        // Fill before and after hold the view at the animation's start pose until it runs and at
        // its end pose afterwards.
        slideUpIn.setFillBefore(true);
        slideUpIn.setFillAfter(true);
        slideUpIn.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation drops the held transform. The input bar is shown
                // only at this point, not at dismiss time.
                activity.cancelRecordView.clearAnimation();
                activity.setInputBarShown(true);
            }
        });
        activity.cancelRecordView.startAnimation(slideUpIn);
    }
}
