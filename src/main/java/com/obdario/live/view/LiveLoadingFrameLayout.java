/*
 * Covers a screen with a centred spinner whose alpha pulses while something loads. startLoading
 * shows the cover and starts the pulse, stopLoading cancels it and removes the cover from layout,
 * and detaching from the window also cancels it. The animator is built once, on the first start,
 * and reused by later starts and stops.
 */
package com.obdario.live.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The loading cover of a live screen: a spinner that pulses while the stream connects.
 */
public class LiveLoadingFrameLayout extends FrameLayout {

    private final ProgressBar progressBar;
    /**
     * Null until the first startLoading, then kept for every later call.
     */
    private ObjectAnimator pulse;

    public LiveLoadingFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveLoadingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the cover and starts the spinner. */
    public void startLoading() {
        setVisibility(VISIBLE);
        // Building only once means repeated starts reuse one animator, and the isStarted check
        // keeps a second call from restarting the pulse mid-cycle.
        if (pulse == null) {
            // Alpha goes 1 to 0.4 and back to 1 over 1200 ms, so each half takes 600 ms, repeating
            // without end.
            pulse = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 1f, 0.4f, 1f);
            pulse.setDuration(1200);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setInterpolator(new LinearInterpolator());
        }
        if (!pulse.isStarted()) {
            pulse.start();
        }
    }

    /** Stops the spinner and hides the cover. */
    public void stopLoading() {
        if (pulse != null) {
            pulse.cancel();
        }
        // Cancel leaves alpha wherever the pulse stopped, for example 0.6, so it is reset to full
        // for the next show.
        progressBar.setAlpha(1f);
        // GONE rather than INVISIBLE, so the hidden cover takes no space.
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // An infinitely repeating animator keeps running after the view leaves the window unless
        // it is cancelled here.
        if (pulse != null) {
            pulse.cancel();
        }
        super.onDetachedFromWindow();
    }
}
