package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.ActionCallback;

/**
 * The "X has entered" banner of a live room or chat room: slides in from the right, stays a
 * moment and slides out to the left. Members of nobility level 3 and up get
 * {@link EnterFrameLayout3}.
 */
public class EnterFrameLayout extends FrameLayout {

    private static final long HOLD_DURATION = 1500;

    protected ChatRoomMember model;
    protected ActionCallback callBack;
    protected int enterIndex;
    private boolean animating;

    protected ImageView avatarView;
    protected TextView nameView;

    public EnterFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public EnterFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, layoutId(), this);
        avatarView = (ImageView) view.findViewById(R.id.enter_avatar);
        nameView = (TextView) view.findViewById(R.id.enter_name);
        setVisibility(INVISIBLE);
    }

    /** The layout of the banner. */
    protected int layoutId() {
        return R.layout.live_enter_item;
    }

    public void setCallBack(ActionCallback callBack) {
        this.callBack = callBack;
    }

    /** Which banner slot this is (1 the first). */
    public void setEnterIndex(int enterIndex) {
        this.enterIndex = enterIndex;
    }

    /** Places the banner the given distance above the bottom of its parent, in pixels. */
    public void setMarginBottom(int marginBottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).bottomMargin = marginBottom;
            setLayoutParams(params);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setModel(ChatRoomMember member) {
        this.model = member;
        if (member == null) {
            return;
        }
        String name = member.nickname != null && member.nickname.length() > 0 ? member.nickname : member.username;
        nameView.setText(getContext().getString(R.string.live_enter_room, name == null ? "" : name));
        try {
            Glide.with(getContext()).load(member.avatar).into(avatarView);
        } catch (RuntimeException e) {
            // a destroyed activity: no avatar
        }
    }

    /** Plays the banner for the model; the animation ends when the banner has left. */
    public AnimatorSet startAnimation() {
        animating = true;
        setVisibility(VISIBLE);
        float width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator in = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, width, 0f);
        in.setDuration(400);
        ObjectAnimator out = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, -width);
        out.setDuration(400);
        out.setStartDelay(HOLD_DURATION);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                setVisibility(INVISIBLE);
                setTranslationX(0f);
            }
        });
        set.start();
        return set;
    }

    /** Same as {@link #startAnimation()}. */
    public AnimatorSet startEnterAnimation() {
        return startAnimation();
    }
}
