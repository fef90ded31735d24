/*
 * Plays one gift at a time in a FrameLayout: a vertical block with an avatar and a name, built in
 * the constructor and hidden until used. prepare() marks the layout busy, cancels any running
 * animation, makes it visible and lifts the block above its place. setSender() fills the block,
 * calling prepare() itself if needed, then drops it for 600 ms, holds it for 1500 ms and fades it
 * out for 400 ms, 2500 ms in all. At the end busy clears and the listener is told; without a
 * listener the layout hides itself.
 */
package com.obdario.airdrop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.chat.view.AnimationFrameLayout;

/**
 * The gift animation of an air drop in a room: the sender's avatar and the gift's name drop in
 * from above, stay a moment and fade out. While it runs the layout is busy; at the end it tells
 * the animation listener, which plays the next gift.
 */
public class AirDropGiftFrameLayout extends AnimationFrameLayout {

    private static final long DROP_MS = 600;
    private static final long STAY_MS = 1500;
    private static final long FADE_MS = 400;

    private final LinearLayout                             content;
    private final ImageView                                avatarView;
    private final TextView                                 nameView;
    private AnimationFrameLayout.AnimationEndListener      animationListener;
    private AnimatorSet                                    animator;
    /**
     * Set by prepare() and cleared when an animation ends or the view is detached. isBusy()
     * exposes it so callers do not start a gift over a running one.
     */
    private boolean                                        busy;

    public AirDropGiftFrameLayout(Context context) {
        this(context, null);
    }

    public AirDropGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 56 dp in pixels for the square avatar. At density 3.0 this is 168 px.
        int size = Math.round(56 * getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        content.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        content.addView(nameView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden, and only prepare() shows it.
        setVisibility(View.GONE);
    }

    /** True while a gift is being shown. */
    public boolean isBusy() {
        return busy;
    }

    /** Takes the layout for the next gift: busy, visible, content reset above its place. */
    public void prepare() {
        busy = true;
        // Listeners are removed before cancel() because cancelling an AnimatorSet also calls
        // onAnimationEnd. That callback would clear busy and tell the listener to play the next
        // gift while a new one is being set up.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        // Alpha must be reset because a finished run leaves the block fully faded out.
        content.setAlpha(1f);
        // Lifts the block by a third of the screen height: on a 1920 px high screen it starts 640
        // px above its place.
        content.setTranslationY(-getResources().getDisplayMetrics().heightPixels / 3f);
        setVisibility(View.VISIBLE);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener listener) {
        this.animationListener = listener;
    }

    /** Shows the sender's avatar and the gift's name, and runs the drop. */
    public void setSender(String senderAvatar, String giftName) {
        // Lets a caller skip prepare(). Calling prepare() again mid-run would cancel the running
        // gift without telling the listener.
        if (!busy) {
            prepare();
        }
        nameView.setText(giftName == null ? "" : giftName);
        ImageLoader2.getInstance().displayImage(getContext(), senderAvatar, avatarView, ImageLoader2.defaultOptions);

        // Starts from the current offset, the one prepare() set, and drops to the resting place.
        ObjectAnimator drop = ObjectAnimator.ofFloat(content, "translationY", content.getTranslationY(), 0f);
        drop.setDuration(DROP_MS);
        ObjectAnimator fade = ObjectAnimator.ofFloat(content, "alpha", 1f, 0f);
        fade.setDuration(FADE_MS);
        // In a sequential set this delay counts from the end of the drop, so the fade starts at
        // 600 + 1500 ms and ends at 2500 ms.
        fade.setStartDelay(STAY_MS);
        animator = new AnimatorSet();
        animator.playSequentially(drop, fade);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // busy is cleared before the listener runs, so the listener can start the next
                // gift at once.
                busy = false;
                animator = null;
                if (animationListener != null) {
                    // With a listener the layout stays visible, its block fully transparent, and
                    // the listener decides whether to show another gift or hide it.
                    animationListener.onAnimationEnd();
                } else {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling without listeners sends no end callback from a view that has left the
            // window. busy is then cleared so a later reuse can start fresh.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        busy = false;
    }
}
