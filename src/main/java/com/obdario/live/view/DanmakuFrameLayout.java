package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;

/**
 * One bullet comment (danmaku) of a live room or chat room: the sender's avatar, name and text
 * fly across the row from right to left. Once its tail has come in from the right edge the row
 * is free for the next one: {@link #isFull()} turns true, {@link #isCanAddDanmakuItem()} too, and
 * the {@link BroadcastActions#DANMAKU} broadcast carries the row's tag (1 top, 2 bottom) as
 * "DANMAKU_TAG". A tap on the comment reports action 100 with the message to the callback.
 */
public class DanmakuFrameLayout extends FrameLayout {

    /** Speed of the flight, in pixels per second. */
    private static final float SPEED = 180f;

    private ActionCallback callback;
    private View recordView;
    private ChatMessage model;
    private AnimatorSet animator;
    private boolean full;
    private boolean canAddDanmakuItem;

    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;

    public DanmakuFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DanmakuFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.live_danmaku_item, this);
        avatarView = (ImageView) view.findViewById(R.id.danmaku_avatar);
        nameView = (TextView) view.findViewById(R.id.danmaku_name);
        contentView = (TextView) view.findViewById(R.id.danmaku_content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && model != null && model.getFromUserid() != null && model.getFromUserid().length() > 0) {
                    callback.onAction(100, model, 0, 0);
                }
            }
        });
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** The screen-recording view of the room, kept so the comment stays below it. */
    public void setmRecordView(View recordView) {
        this.recordView = recordView;
    }

    public void setModel(ChatMessage model) {
        this.model = model;
        if (model == null) {
            return;
        }
        nameView.setText(model.getShowName());
        contentView.setText(model.getBody());
        String avatar = model.getUserExt() != null ? model.getUserExt().avatar : null;
        try {
            Glide.with(getContext()).load(avatar).into(avatarView);
        } catch (RuntimeException e) {
            // a destroyed activity: no avatar
        }
    }

    /** Whether the comment's tail has come in, so the next comment may start. */
    public boolean isFull() {
        return full;
    }

    /** Same as {@link #isFull()}. */
    public boolean isFilled() {
        return full;
    }

    public boolean isCanAddDanmakuItem() {
        return canAddDanmakuItem;
    }

    public void setCanAddDanmakuItem(boolean canAddDanmakuItem) {
        this.canAddDanmakuItem = canAddDanmakuItem;
    }

    /** Starts the flight (once) and returns it; it ends when the comment has left on the left. */
    public AnimatorSet startAnimation() {
        if (animator != null) {
            return animator;
        }
        if (recordView != null && getParent() == recordView.getParent()) {
            bringToFront();
            recordView.bringToFront();
        }
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final float width = getMeasuredWidth();
        ViewGroup parent = (ViewGroup) getParent();
        float parentWidth = parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        final float distance = parentWidth + width;
        long duration = (long) (distance / SPEED * 1000);

        ObjectAnimator flight = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, parentWidth, -width);
        flight.setInterpolator(new LinearInterpolator());
        flight.setDuration(duration);
        flight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!full && animation.getAnimatedFraction() * distance >= width) {
                    onTailEntered();
                }
            }
        });
        animator = new AnimatorSet();
        animator.play(flight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!full) {
                    onTailEntered();
                }
            }
        });
        animator.start();
        return animator;
    }

    /** Same as {@link #startAnimation()}. */
    public AnimatorSet startDanmakuAnimation() {
        return startAnimation();
    }

    /** Same as {@link #startAnimation()}. */
    public AnimatorSet playAnimator() {
        return startAnimation();
    }

    /** The flight, started if it was not yet. */
    public AnimatorSet getAnimator() {
        return startAnimation();
    }

    private void onTailEntered() {
        full = true;
        canAddDanmakuItem = true;
        Object tag = getTag();
        Intent intent = new Intent(BroadcastActions.DANMAKU);
        intent.putExtra("DANMAKU_TAG", tag instanceof Integer ? (Integer) tag : 0);
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }
}
