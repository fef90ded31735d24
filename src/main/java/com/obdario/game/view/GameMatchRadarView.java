/*
 * Draws RING_COUNT white stroked circles centred in the view, driven by one 2-second ValueAnimator
 * that repeats without end. Each animation frame stores the animated value in progress and
 * invalidates. onDraw spaces the rings a third of a cycle apart, so each ring grows from the
 * centre to the shorter half-side while its alpha falls to zero. Nothing is drawn until startRadar
 * creates the animator, and detaching cancels and clears it.
 */
package com.obdario.game.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The radar drawn while a quick game match is searched: rings widen from the centre and fade out,
 * over and over, once startRadar is called; it stops when the view leaves the window.
 */
public class GameMatchRadarView extends View {
    private static final int RING_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public GameMatchRadarView(Context context) {
        this(context, null);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, converted to pixels with the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Starts the rings; calling it again while they run changes nothing.
     */
    public void startRadar() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The shorter half-side, so the widest ring reaches the nearer edges.
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RING_COUNT; i++) {
            // Offsets each ring by i / RING_COUNT of a cycle: at progress 0.5 the three rings sit
            // at fractions 0.5, 0.833 and 0.167 (1.167 % 1).
            float fraction = (progress + (float) i / RING_COUNT) % 1f;
            // Alpha falls linearly as the ring widens; at fraction 0.25 it is (int)(255 * 0.75) =
            // 191.
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
        }
    }
}
