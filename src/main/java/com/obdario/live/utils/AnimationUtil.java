package com.obdario.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Small animations shared by the live room, chat and profile screens: frame animations with an
 * end action, pulses and a repeating "jump" scale.
 */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * Plays an animation-list drawable once on the view.
     *
     * @param drawableRes the animation-list
     * @param view        where it plays
     * @param onStart     run when it starts, may be null
     * @param onEnd       run after its last frame, may be null
     */
    public static void playFrameAnimation(int drawableRes, final ImageView view, Runnable onStart, final Runnable onEnd) {
        if (view == null) {
            return;
        }
        view.setImageResource(drawableRes);
        Drawable drawable = view.getDrawable();
        if (onStart != null) {
            onStart.run();
        }
        if (!(drawable instanceof AnimationDrawable)) {
            // not an animation: the picture is shown and the animation counts as played
            if (onEnd != null) {
                view.post(onEnd);
            }
            return;
        }
        AnimationDrawable animation = (AnimationDrawable) drawable;
        animation.setOneShot(true);
        long duration = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            duration += animation.getDuration(i);
        }
        animation.stop();
        animation.start();
        if (onEnd != null) {
            view.postDelayed(onEnd, duration);
        }
    }

    /** Same as {@link #playFrameAnimation(int, ImageView, Runnable, Runnable)}. */
    public static void playAnimation(int drawableRes, ImageView view, Runnable onStart, Runnable onEnd) {
        playFrameAnimation(drawableRes, view, onStart, onEnd);
    }

    /**
     * A pulse: the view grows to the given scale and shrinks back, in 300 ms. The caller starts it.
     */
    public static Animator createScaleAnim(View view, float maxScale) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, maxScale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, maxScale, 1f));
        animator.setDuration(300);
        return animator;
    }

    /** Same as {@link #createScaleAnim(View, float)}. */
    public static Animator scale(View view, float maxScale) {
        return createScaleAnim(view, maxScale);
    }

    /**
     * Scales the view through the given values. Unless once is set, the animation plays again
     * after the pause for as long as the view's tag is 0; a screen sets another tag (-1) to stop it.
     *
     * @param view         the view; its tag must be 0 for the animation to repeat
     * @param duration     length of one play, in ms
     * @param pause        pause between two plays, in ms
     * @param once         play only once
     * @param interpolator the interpolator, may be null
     * @param values       the scales to go through (1, 1.3, 1)
     */
    public static void startScaleAnimation(final View view, final long duration, final int pause, final boolean once,
            final Interpolator interpolator, final float... values) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, values),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, values));
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (once || !isRunningTag(view.getTag())) {
                    return;
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRunningTag(view.getTag())) {
                            startScaleAnimation(view, duration, pause, once, interpolator, values);
                        }
                    }
                }, pause);
            }
        });
        animator.start();
    }

    /** Same as {@link #startScaleAnimation(View, long, int, boolean, Interpolator, float...)}. */
    public static void playScaleAnimation(View view, long duration, int pause, boolean once,
            Interpolator interpolator, float... values) {
        startScaleAnimation(view, duration, pause, once, interpolator, values);
    }

    private static boolean isRunningTag(Object tag) {
        return tag instanceof Integer && (Integer) tag == 0;
    }
}
