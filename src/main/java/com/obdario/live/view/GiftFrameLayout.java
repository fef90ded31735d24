package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.live.entity.LiveGift;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the gift banner of a live room or chat room: the sender's avatar and name, the gift
 * and its combo count. The row slides in, counts up, waits and fades out. Sends of the same gift
 * by the same sender that arrive while it shows are appended to {@link #getGiftSendModelList()}
 * and counted up in the same row.
 */
public class GiftFrameLayout extends BaseGiftFramelayout {

    /** How long the row stays after the last count, in ms. */
    private static final long HOLD_DURATION = 2000;
    /** Time between two appended counts, in ms. */
    private static final long COMBO_STEP = 400;

    /** The number of gifts in each send of the shown gift (1, 10, 66...). */
    public int giftNum;

    private final List<Object> giftSendModelList = new ArrayList<>();
    private boolean animating;
    private long lastStepTime;

    private View contentView;
    private ImageView avatarView;
    private TextView senderView;
    private TextView giftNameView;
    private ImageView giftIconView;
    private TextView countView;

    public GiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public GiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(inflate(context, R.layout.live_gift_frame_item, this));
        setVisibility(INVISIBLE);
    }

    @Override
    protected void initView(View view) {
        contentView = view.findViewById(R.id.gift_frame_content);
        avatarView = (ImageView) view.findViewById(R.id.gift_frame_avatar);
        senderView = (TextView) view.findViewById(R.id.gift_frame_sender);
        giftNameView = (TextView) view.findViewById(R.id.gift_frame_gift_name);
        giftIconView = (ImageView) view.findViewById(R.id.gift_frame_gift_icon);
        countView = (TextView) view.findViewById(R.id.gift_frame_count);
    }

    public LiveGift getGift() {
        return mGift;
    }

    /** Pending sends of the shown gift, counted up one by one while the row shows. */
    public List<Object> getGiftSendModelList() {
        return giftSendModelList;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isShowing() {
        return animating;
    }

    @Override
    public void setModel(LiveGift gift) {
        super.setModel(gift);
        if (gift == null) {
            return;
        }
        senderView.setText(gift.getGiftSender());
        giftNameView.setText(gift.getName());
        try {
            Glide.with(getContext()).load(gift.getGiftSenderAvatar()).into(avatarView);
            Glide.with(getContext()).load(gift.getImage()).into(giftIconView);
        } catch (RuntimeException e) {
            // a destroyed activity: the row shows without pictures
        }
    }

    private void showCount(int count) {
        countView.setText("x" + count);
    }

    private Animator countPop() {
        ObjectAnimator pop = ObjectAnimator.ofPropertyValuesHolder(countView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f, 0.8f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f, 0.8f, 1f));
        pop.setDuration(300);
        return pop;
    }

    /**
     * Plays the row for the model set by {@link #setModel(LiveGift)}.
     *
     * @param count the combo count to show
     * @param num   the number of gifts in each send
     * @return the animation; it ends when the row has faded out
     */
    public AnimatorSet startAnimation(int count, int num) {
        if (mGift == null) {
            return null;
        }
        giftNum = num;
        animating = true;
        showCount(count);
        setVisibility(VISIBLE);
        setAlpha(1f);

        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, -width, 0f);
        slideIn.setDuration(300);

        // the hold lasts until HOLD_DURATION after the last count, then fades the row out in 300 ms
        // and ends the animation
        final AnimatorSet set = new AnimatorSet();
        ValueAnimator hold = ValueAnimator.ofFloat(0f, 1f);
        hold.setDuration(HOLD_DURATION);
        hold.setRepeatCount(ValueAnimator.INFINITE);
        lastStepTime = 0;
        hold.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = SystemClock.uptimeMillis();
                if (lastStepTime == 0) {
                    lastStepTime = now;
                }
                if (!giftSendModelList.isEmpty() && now - lastStepTime >= COMBO_STEP) {
                    lastStepTime = now;
                    setAlpha(1f);
                    stepCombo();
                } else if (giftSendModelList.isEmpty() && now - lastStepTime >= HOLD_DURATION) {
                    setAlpha(Math.max(0f, 1f - (now - lastStepTime - HOLD_DURATION) / 300f));
                    if (getAlpha() == 0f) {
                        set.cancel();
                    }
                }
            }
        });

        set.playSequentially(slideIn, countPop(), hold);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // sends left when the animation is stopped early are counted in its last value
                while (!giftSendModelList.isEmpty()) {
                    stepCombo();
                }
                animating = false;
                setVisibility(INVISIBLE);
                setAlpha(1f);
                contentView.setTranslationX(0f);
            }
        });
        set.start();
        return set;
    }

    /** Takes the next pending send and shows its count. */
    private void stepCombo() {
        Object next = giftSendModelList.remove(0);
        if (next instanceof LiveGift) {
            LiveGift gift = (LiveGift) next;
            mGift = gift;
            try {
                showCount(Integer.parseInt(gift.getGiftCount()));
            } catch (NumberFormatException e) {
                return;
            }
            countPop().start();
        }
    }
}
