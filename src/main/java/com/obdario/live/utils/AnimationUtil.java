package com.obdario.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Small animation helpers of the live rooms, chat and lists: frame animations with start and end
 * callbacks, and scale pulses.
 */
public final class AnimationUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AnimationUtil() {
    }

    /**
     * Plays the frame animation drawable animRes once in view: start runs first, end after the
     * last frame. A drawable that is not a frame animation is just shown, and end runs at once.
     */
    public static void playFrameAnimation(int animRes, ImageView view, Runnable start, final Runnable end) {
        if (view == null) {
            return;
        }
        view.setImageResource(animRes);
        if (start != null) {
            start.run();
        }
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.setOneShot(true);
            animation.stop();
            animation.start();
            long total = 0;
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                total += animation.getDuration(i);
            }
            if (end != null) {
                HANDLER.postDelayed(end, total);
            }
        } else if (end != null) {
            end.run();
        }
    }

    /**
     * Same as playFrameAnimation.
     */
    public static void playAnimation(int animRes, ImageView view, Runnable start, Runnable end) {
        playFrameAnimation(animRes, view, start, end);
    }

    /**
     * Pulses the view through the given scales (for example 1, 1.3, 1) over duration ms. Unless
     * once is true the pulse repeats, waiting repeatDelay ms between pulses, until the view leaves
     * the window.
     */
    public static void startScaleAnimation(final View view, final long duration, final int repeatDelay, final boolean once,
                                           final Interpolator interpolator, final float... scales) {
        if (view == null || scales == null || scales.length == 0) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scales);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scales);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        if (!once) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view.isAttachedToWindow()) {
                        HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isAttachedToWindow()) {
                                    set.start();
                                }
                            }
                        }, repeatDelay);
                    }
                }
            });
        }
        set.start();
    }

    /**
     * Same as startScaleAnimation.
     */
    public static void playScaleAnimation(View view, long duration, int repeatDelay, boolean once,
                                          Interpolator interpolator, float... scales) {
        startScaleAnimation(view, duration, repeatDelay, once, interpolator, scales);
    }

    /**
     * A short pulse of the view up to the given scale and back; the caller starts it.
     */
    public static Animator createScaleAnim(View view, float scale) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        return set;
    }

    /**
     * Same as createScaleAnim.
     */
    public static Animator scale(View view, float scale) {
        return createScaleAnim(view, scale);
    }
}
