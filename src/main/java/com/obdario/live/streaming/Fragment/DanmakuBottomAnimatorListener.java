package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * End of the flight of a bottom-lane danmaku line: the finished line leaves the screen and the queued lines follow.
 */
class DanmakuBottomAnimatorListener extends AnimatorListenerAdapter {
    private final ContentFragment fragment;

    DanmakuBottomAnimatorListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (animation instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animation).getChildAnimations()) {
                if (child instanceof ObjectAnimator && ((ObjectAnimator) child).getTarget() instanceof View) {
                    View line = (View) ((ObjectAnimator) child).getTarget();
                    if (line.getParent() instanceof ViewGroup) {
                        ((ViewGroup) line.getParent()).removeView(line);
                    }
                }
            }
        }
        fragment.onDanmakuEnd();
    }
}
