/*
 * Runs when the preview close animation ends. It hides the spinner, image and preview layout, then
 * notifies the activity.
 */
package com.obdario.chat.activity;

import android.view.View;
import android.view.animation.Animation;

class LoadingAnimationListener implements Animation.AnimationListener {

    final NewChatActivity activity;

    LoadingAnimationListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingView.clearAnimation();
        this.activity.previewImage.setVisibility(View.GONE);
        this.activity.previewLayout.setVisibility(View.GONE);
        // onPreviewHidden is called only after all preview views are GONE.
        this.activity.onPreviewHidden();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
