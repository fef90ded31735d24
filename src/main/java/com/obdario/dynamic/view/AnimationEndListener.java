package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 代码抽取自 DynamicListActivity
 */
class AnimationEndListener extends AnimatorListenerAdapter {
    /**
     * Counts the finished pulses of the publish button. While fewer than repeatNum have run, the
     * next pass is asked for after a short pause (message 1); after the last one the button is put
     * back to rest (message 2).
     */
    final DynamicListActivity activity;

    AnimationEndListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.handler == null || activity.isFinishing()) {
            return;
        }
        activity.animPlayed++;
        if (activity.repeatNum < 0 || activity.animPlayed < activity.repeatNum) {
            activity.handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
