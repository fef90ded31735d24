/*
 * Overlay that shows a match: showMatch loads both avatars, colors the other user's nickname and
 * starts a pulsing like icon. The pulse starts itself again at the end of each cycle while
 * animRunning is true. Closing or choosing to send a message clears the flag and hides the view,
 * so the loop stops after its current cycle. The send button keeps the other user's id as its tag
 * and opens the chat screen with it.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 配对成功视图
 */
public class MatchView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout matchLayout;
    private ImageView selfAvatar;
    private ImageView otherAvatar;
    private ImageView likeAnimView;
    private ImageView closeView;
    private TextView matchText;
    private TextView sendMsgView;
    /**
     * Gates pulseLikeAnim; set by showMatch and cleared by either button or by setAnimRunning.
     */
    private boolean animRunning;

    /**
     * Built once in the constructor and reused for both avatars: RGB_565 bitmaps, disk caching and
     * EXACTLY scaling.
     */
    private DisplayImageOptions displayOptions = null;

    public MatchView(@NonNull Context context) {
        this(context, null);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflater = LayoutInflater.from(context);

        displayOptions = CommonHelper
                .applyLoadingOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565,  R.drawable.picture_default,
                        R.drawable.picture_default, true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // Inflating with a null root drops the layout_ attributes of the XML root; addView then
        // gives it default FrameLayout params.
        View view = inflater.inflate(R.layout.matchview_layout, null);
        addView(view);

        matchLayout = view.findViewById(R.id.rl_match_layout);
        // Registering a listener makes the layout clickable, so taps on it are consumed; onClick
        // has no case for its id and does nothing for it.
        matchLayout.setOnClickListener(this);
        selfAvatar = view.findViewById(R.id.iv_self);
        otherAvatar = view.findViewById(R.id.iv_other);
        likeAnimView = view.findViewById(R.id.iv_like_anim);
        matchText = view.findViewById(R.id.tv_match);
        sendMsgView = view.findViewById(R.id.tv_send_msg);
        sendMsgView.setOnClickListener(this);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons clear animRunning and hide the view; sending a message also opens
        // NewChatActivity with the user id that showMatch stored as the button's tag.
        switch (v.getId()) {
            case R.id.iv_close:
                animRunning = false;
                setVisibility(View.GONE);
                break;
            case R.id.tv_send_msg:
                animRunning = false;
                setVisibility(View.GONE);
                String userId = (String) sendMsgView.getTag();
                Intent chat = new Intent(context, NewChatActivity.class);
                chat.putExtra("userid", userId);
                context.startActivity(chat);
                break;
        }
    }

    public void showMatch(UserBaseInfo entity) {
        // A null entity leaves the view and any running pulse as they are.
        if (entity == null)
            return;
        UserBaseInfo userBaseInfo = entity;
        // Stored on the button so onClick can open the chat without keeping the entity.
        sendMsgView.setTag(userBaseInfo.getUserid());
        ImageLoader.getInstance().displayImage(StringUtils.isEmpty(userBaseInfo.getAvatar())
                ? "" : userBaseInfo.getAvatar(), otherAvatar, displayOptions);
        ImageLoader.getInstance().displayImage(ApplicationBase.getUserLoginInfo().getAvatar(), selfAvatar, displayOptions);

        String nickname = userBaseInfo.getNickname();
        if (!StringUtils.isEmpty(nickname)) {
            String message = CommonHelper.concatThree("", nickname, "");
            SpannableStringBuilder style = new SpannableStringBuilder(message);
            // Colors nickname.length() characters starting at offset 3 of message with
            // card_yellow; an empty nickname leaves the text as it was.
            style.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.card_yellow)),
                    3,
                    3 + nickname.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchText.setText(style);
        }

        // The flag must be set before pulseLikeAnim, which does nothing while it is false.
        animRunning = true;
        pulseLikeAnim();
    }

    /**
     * Runs one 1800 ms pulse that scales the like icon from 0.8 to 1.2 and back, then calls itself
     * from onAnimationEnd. Each call checks animRunning first, so clearing it ends the loop once
     * the running cycle finishes.
     */
    public void pulseLikeAnim() {
        if (animRunning) {
            ValueAnimator likeAnim = ValueAnimator.ofFloat(0.8F, 1.2F, 0.8F);
            likeAnim.setDuration(1800);
            likeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    likeAnimView.setScaleX((Float) animation.getAnimatedValue());
                    likeAnimView.setScaleY((Float) animation.getAnimatedValue());
                }
            });

            likeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    pulseLikeAnim();
                }
            });
            likeAnim.start();
        }
    }

    /**
     * Passing false stops the pulse after its current cycle; passing true starts nothing, because
     * only a call to pulseLikeAnim begins a cycle.
     */
    public void setAnimRunning(boolean animRunning) {
        this.animRunning = animRunning;
    }
}
