package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Counts the publish button's animation cycles and asks the handler for the next one until the
 * configured repeat number is reached.
 */
class PublishAnimatorListener extends AnimatorListenerAdapter {
    final UserInfoDetailFragment2 fragment;

    PublishAnimatorListener(UserInfoDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animCount++;
        if (fragment.animHandler != null && fragment.animCount < fragment.repeatNum) {
            fragment.animHandler.sendEmptyMessage(1);
        }
    }
}
