/*
 * Animation-end hook for MarriageConditionActivity that waits 150 ms after an animation finishes
 * and then starts the activity's dismiss animation.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * MarriageConditionActivity 中动画结束的监听。
 */
class MarriageConditionAnimListener extends AnimatorListenerAdapter {
    final MarriageConditionActivity activity;

    MarriageConditionAnimListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The delay is posted on dialogLayout, so it runs on the UI thread through that view's
        // handler.
        this.activity.dialogLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                MarriageConditionAnimListener.this.activity.animateDismiss();
            }
        }, 150);
    }
}
