package com.obdario.airdrop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * The air-drop badge floating over a chat or live room: an airship with the number of pending
 * drops. Status 1 means a drop is counting down (the airship floats), 2 that one is open to grab
 * (the airship shakes), 3 that there is nothing to show. Each status's animation reports its end
 * to the listener with that status, so the room can move on (e.g. from 1 to 2).
 */
public class AirDropSuspendView extends FrameLayout {

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_OPEN    = 2;
    public static final int STATUS_NONE    = 3;

    private final ImageView         airshipView;
    private final TextView          countView;
    private final TextView          statusView;
    private SuspendAnimationListener animationListener;
    private ObjectAnimator          animator;
    private int                     status = STATUS_NONE;
    private int                     count;

    public AirDropSuspendView(Context context) {
        this(context, null);
    }

    public AirDropSuspendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        airshipView = new ImageView(context);
        airshipView.setImageResource(R.drawable.register_head_icon);
        addView(airshipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countView = new TextView(context);
        countView.setTextSize(10);
        countView.setTextColor(0xFFFFFFFF);
        countView.setBackgroundColor(0xFFFF4D6A);
        countView.setGravity(Gravity.CENTER);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        countView.setVisibility(View.GONE);
        statusView = new TextView(context);
        statusView.setTextSize(10);
        statusView.setTextColor(0xFFFFFFFF);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(View.GONE);
    }

    /** Shows the countdown of the next drop (mm:ss) or the grab prompt under the airship. */
    public void showStatus(String tips) {
        statusView.setText(tips);
    }

    /** No drop is left: clears the countdown and hides the badge. */
    public void onListEmpty() {
        statusView.setText("");
        setCount(0);
    }

    /** Told when the animation of a status has finished, with that status. */
    public interface SuspendAnimationListener {
        void onAnimationEnd(int status);
    }

    public void setSuspendAnimationListener(SuspendAnimationListener listener) {
        this.animationListener = listener;
    }

    /** Number of pending drops: the badge shows it from 2 on, and the view hides at 0. */
    public void setCount(int count) {
        this.count = count;
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        if (count <= 0) {
            setStatus(STATUS_NONE);
        } else if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public int getStatus() {
        return status;
    }

    /** Switches to a status and runs its animation. */
    public void setStatus(final int status) {
        this.status = status;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        airshipView.setTranslationY(0f);
        airshipView.setRotation(0f);
        if (status == STATUS_NONE || count <= 0 && status != STATUS_OPEN) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        float density = getResources().getDisplayMetrics().density;
        if (status == STATUS_WAITING) {
            animator = ObjectAnimator.ofFloat(airshipView, "translationY", 0f, -6 * density, 0f, 6 * density, 0f);
            animator.setDuration(1600);
        } else {
            animator = ObjectAnimator.ofFloat(airshipView, "rotation", 0f, -15f, 12f, -8f, 5f, 0f);
            animator.setDuration(800);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animationListener != null) {
                    animationListener.onAnimationEnd(status);
                }
            }
        });
        animator.start();
    }

    /** Same as {@link #setStatus(int)}. */
    public void setState(int status) {
        setStatus(status);
    }

    /** Same as {@link #setStatus(int)}: runs the animation of that status. */
    public void playAnimation(int status) {
        setStatus(status);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
