package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

/**
 * When the condition dialog has shrunk towards the search icon, the page closes with RESULT_OK.
 */
class DialogShrinkListener extends AnimatorListenerAdapter {
    final MarriageConditionActivity activity;

    DialogShrinkListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
