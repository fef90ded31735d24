package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveGift;

/**
 * Base of the live-room gift layouts: keeps the context, the gift being shown and whether an
 * animation runs. It also plays the full-screen animation of the big gifts (car, ship, rocket,
 * castle...): the gift's picture with "sender → receiver" under it, moving the way the subclass
 * chooses with {@link #motion()}.
 */
public class BaseGiftFramelayout extends FrameLayout {

    /** The picture crosses the screen from right to left (car, ship, bike, airplane). */
    protected static final int MOTION_ACROSS = 0;
    /** The picture flies up from the bottom (rocket). */
    protected static final int MOTION_UP = 1;
    /** The picture grows in the middle, stays and fades (castle, phoenix, fireworks...). */
    protected static final int MOTION_CENTER = 2;
    /** The picture falls from the top left to the bottom right (meteor). */
    protected static final int MOTION_FALL = 3;

    protected Context context;
    /** The gift shown now, null when the layout is free. */
    protected LiveGift mGift;
    /** Whether an animation of this layout is playing. */
    public boolean running;
    protected ActionCallback callback;

    private AnimatorSet animator;
    private LinearLayout giftGroup;
    private ImageView giftImage;
    private TextView giftText;

    public BaseGiftFramelayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Binds the views of the inflated layout; the layouts that have views to bind override it.
     */
    protected void initView(View view) {
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public LiveGift getmGift() {
        return mGift;
    }

    public void setmGift(LiveGift mGift) {
        this.mGift = mGift;
    }

    public void setModel(LiveGift gift) {
        this.mGift = gift;
    }

    /** Whether the layout is playing a gift, so the next one has to wait. */
    public boolean isBusy() {
        return running;
    }

    /** How the picture moves; see the MOTION_ constants. */
    protected int motion() {
        return MOTION_CENTER;
    }

    /** How long the whole animation takes, in ms. */
    protected long duration() {
        return 3000;
    }

    private void ensureViews() {
        if (giftGroup != null) {
            return;
        }
        giftGroup = new LinearLayout(context);
        giftGroup.setOrientation(LinearLayout.VERTICAL);
        giftGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (getResources().getDisplayMetrics().density * 160);
        giftImage = new ImageView(context);
        giftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        giftGroup.addView(giftImage, new LinearLayout.LayoutParams(size, size));
        giftText = new TextView(context);
        giftText.setTextColor(Color.parseColor("#FFE066"));
        giftText.setTextSize(14);
        giftText.setGravity(Gravity.CENTER);
        giftGroup.addView(giftText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(giftGroup, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Starts the animation of the gift set with setModel and returns it; it ends when the gift
     * has gone. Null when no gift is set.
     */
    public AnimatorSet getAnimator() {
        if (mGift == null) {
            return null;
        }
        ensureViews();
        if (animator != null) {
            animator.cancel();
        }
        running = true;
        setVisibility(VISIBLE);
        giftGroup.setAlpha(1f);
        giftGroup.setTranslationX(0f);
        giftGroup.setTranslationY(0f);
        String sender = mGift.getGiftSender() == null ? "" : mGift.getGiftSender();
        String receiver = mGift.getGiftReceiver() == null ? "" : mGift.getGiftReceiver();
        giftText.setText(receiver.length() > 0 ? sender + " → " + receiver : sender);
        try {
            Glide.with(context).load(mGift.getImage()).into(giftImage);
        } catch (RuntimeException e) {
            // a destroyed activity: the text alone is shown
        }

        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        Animator move;
        switch (motion()) {
            case MOTION_ACROSS:
                move = ObjectAnimator.ofFloat(giftGroup, View.TRANSLATION_X, width, 0f, 0f, -width);
                break;
            case MOTION_UP:
                move = ObjectAnimator.ofFloat(giftGroup, View.TRANSLATION_Y, height / 2, 0f, 0f, -height);
                break;
            case MOTION_FALL:
                move = ObjectAnimator.ofPropertyValuesHolder(giftGroup,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -width / 2, width / 2),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -height / 2, height / 2));
                break;
            default:
                move = ObjectAnimator.ofPropertyValuesHolder(giftGroup,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1.1f, 1f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1.1f, 1f, 1f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 1f, 0f));
                break;
        }
        move.setDuration(duration());
        animator = new AnimatorSet();
        animator.play(move);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                setVisibility(GONE);
            }
        });
        animator.start();
        return animator;
    }

    /** Stops a playing animation and frees the layout. */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        running = false;
        mGift = null;
        setVisibility(GONE);
    }
}
