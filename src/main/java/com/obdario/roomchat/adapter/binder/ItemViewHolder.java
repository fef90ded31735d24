/*
 * Holds the views of one chat-room message row and sets up the content area a binder asks for. The
 * constructor finds the time line and each side's head, name, badge and family views by id. It
 * then either inflates the binder's content layout into the content frame or falls back to the
 * frame or the whole row. Fields the constructor does not assign stay null until other code sets
 * them. reset stops and drops the last message's animated picture and shows the content again
 * before the row is reused.
 */
package com.obdario.roomchat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.common.view.StrokeTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;

/**
 * The views of one chat-room message row. The room's adapter finds them when it builds the row;
 * isRight tells a row of the user's own message (right side). A binder may add its own content
 * layout into the row's content frame. reset clears what a recycled row still shows of its last
 * message.
 */
public class ItemViewHolder {

    /**
     * The row's root view. Every lookup in the constructor searches under it, so it must not be
     * null.
     */
    public final View itemView;
    /**
     * This field is final, so a recycled holder keeps the side it was built for.
     */
    public final boolean isRight;
    /** The binder's content, or the row's content frame when the binder has none. */
    public View content;
    /**
     * Set by other code when a message shows an animated picture. reset stops it and then clears
     * it.
     */
    public GifAnimationDrawable gifDrawable;
    /**
     * reset clears this together with gifDrawable, but does not stop it or call anything on it.
     */
    public GifDecoder gifDecoder;
    public RelativeLayout historyLine;
    /**
     * The constructor does not look this up, nor any other field it skips. Those fields stay null
     * until other code assigns them.
     */
    public RelativeLayout rightLayout;
    public ImageView rightHeadPic;
    public TextView rightAdmin;
    public RensaVioEmojiTextView rightText;
    public ImageView rightGame;
    public TextView rightTopBg;
    public TextView rightNickname;
    public ImageView rightProgress;
    public TextView rightReadState;
    public ImageView rightPic;
    public TextView rightGif;
    public LinearLayout rightSoundLayout;
    public TextView rightSoundText;
    public ImageView rightSoundProgress;
    public ImageView rightSoundIcon;
    public LinearLayout rightTuhaoLayout;
    public StrokeTextView rightLevel;
    public LinearLayout rightSexAge;
    public ImageView rightSex;
    public TextView rightAge;
    public ImageView rightFamilyRole;
    public ImageView rightWealthCharm;
    public ImageView rightMedal;
    public ImageView rightGold;
    public TextView rightNoble;
    public ImageView rightPurple;
    public ImageView rightRed;
    public ImageView rightVip;
    public RelativeLayout rightFamily;
    public ImageView rightFamilyGrade;
    public TextView rightFamilyName;
    public ConstraintLayout rightReplyBox;
    public TextView rightReplyName;
    public RensaVioEmojiTextView rightReplyContent;
    public RensaVioEmojiTextView rightReplyContentText;
    public TextView rightReplyTopBg;
    public RelativeLayout leftLayout;
    public ImageView leftHeadPic;
    public TextView leftAdmin;
    public RensaVioEmojiTextView leftText;
    public ImageView leftGame;
    public TextView leftTopBg;
    public TextView leftNickname;
    public ImageView leftPic;
    public TextView leftGif;
    public RelativeLayout leftSoundLayout;
    public LinearLayout leftSoundInner;
    public TextView leftSoundText;
    public ImageView leftSoundProgress;
    public ImageView leftSoundIcon;
    public ImageView leftSoundUnread;
    public LinearLayout leftTuhaoLayout;
    public StrokeTextView leftLevel;
    public LinearLayout leftSexAge;
    public TextView leftAge;
    public ImageView leftSex;
    public ImageView leftFamilyRole;
    public ImageView leftWealthCharm;
    public ImageView leftMedal;
    public ImageView leftGold;
    public ImageView leftPurple;
    public TextView leftNoble;
    public ImageView leftRed;
    public ImageView leftVip;
    public RelativeLayout leftFamily;
    public ImageView leftFamilyGrade;
    public TextView leftFamilyName;
    public TextView topTime;
    public ConstraintLayout leftReplyBox;
    public TextView leftReplyName;
    public RensaVioEmojiTextView leftReplyContent;
    public RensaVioEmojiTextView leftReplyContentText;
    public TextView leftReplyTopBg;
    public RensaVioEmojiTextView systemInfo;
    public RelativeLayout leftGiftLayout;
    public ImageView leftGiftPic;
    public TextView leftGiftName;
    public TextView leftGiftNums;
    public ImageView leftGiftHeader;
    public LinearLayout leftGiftPriceLayout;
    public TextView leftGiftPrice;
    public RelativeLayout rightGiftLayout;
    public ImageView rightGiftHeader;
    public TextView rightGiftName;
    public TextView rightGiftNums;
    public ImageView rightGiftPic;
    public LinearLayout rightGiftPriceLayout;
    public TextView rightGiftPrice;
    /**
     * The blind-box pictures of both sides are also left unassigned by the constructor.
     */
    public ImageView leftBlindBox;
    public ImageView rightBlindBox;

    /**
     * A contentLayout of 0 means the binder has no layout of its own.
     */
    public ItemViewHolder(View itemView, boolean isRight, int contentLayout) {
        this.itemView = itemView;
        this.isRight = isRight;
        // The views the room's adapter fills on every row: the sender's head, name and badges,
        // the time line and, on the right, the send state.
        historyLine = (RelativeLayout) itemView.findViewById(com.iliaohl.R.id.rel_history_line);
        topTime = (TextView) itemView.findViewById(com.iliaohl.R.id.tv_top_time);
        // Each cast must match the view type in the row's layout, or construction throws
        // ClassCastException. An id that is missing from the layout leaves its field null.
        rightHeadPic = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_iv_headpic);
        rightNickname = (TextView) itemView.findViewById(com.iliaohl.R.id.right_tv_nickname);
        rightAdmin = (TextView) itemView.findViewById(com.iliaohl.R.id.right_tv_admin);
        rightSexAge = (LinearLayout) itemView.findViewById(com.iliaohl.R.id.right_ll_sex_age);
        rightSex = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_iv_sex);
        rightAge = (TextView) itemView.findViewById(com.iliaohl.R.id.right_tv_age);
        rightFamilyRole = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_iv_family_role);
        rightWealthCharm = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_iv_wealth_charm_live);
        rightNoble = (TextView) itemView.findViewById(com.iliaohl.R.id.right_noble_img);
        rightMedal = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_medal_img);
        rightVip = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_iv_vip_img);
        rightFamily = (RelativeLayout) itemView.findViewById(com.iliaohl.R.id.right_rel_family);
        rightFamilyGrade = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_iv_family_grade_small);
        rightFamilyName = (TextView) itemView.findViewById(com.iliaohl.R.id.right_tv_family_name);
        rightProgress = (ImageView) itemView.findViewById(com.iliaohl.R.id.right_iv_text_progress_icon);
        rightReadState = (TextView) itemView.findViewById(com.iliaohl.R.id.right_iv_text_readState_iv);
        leftHeadPic = (ImageView) itemView.findViewById(com.iliaohl.R.id.left_iv_headpic);
        leftNickname = (TextView) itemView.findViewById(com.iliaohl.R.id.left_tv_nickname);
        leftAdmin = (TextView) itemView.findViewById(com.iliaohl.R.id.left_tv_admin);
        leftSexAge = (LinearLayout) itemView.findViewById(com.iliaohl.R.id.left_ll_sex_age);
        leftSex = (ImageView) itemView.findViewById(com.iliaohl.R.id.left_iv_sex);
        leftAge = (TextView) itemView.findViewById(com.iliaohl.R.id.left_tv_age);
        leftFamilyRole = (ImageView) itemView.findViewById(com.iliaohl.R.id.left_iv_family_role);
        leftWealthCharm = (ImageView) itemView.findViewById(com.iliaohl.R.id.left_iv_wealth_charm_live);
        leftNoble = (TextView) itemView.findViewById(com.iliaohl.R.id.left_noble_img);
        leftMedal = (ImageView) itemView.findViewById(com.iliaohl.R.id.left_medal_img);
        leftVip = (ImageView) itemView.findViewById(com.iliaohl.R.id.left_iv_vip_img);
        leftFamily = (RelativeLayout) itemView.findViewById(com.iliaohl.R.id.left_rel_family);
        leftFamilyGrade = (ImageView) itemView.findViewById(com.iliaohl.R.id.left_iv_family_grade_small);
        leftFamilyName = (TextView) itemView.findViewById(com.iliaohl.R.id.left_tv_family_name);
        // This is the frame that a binder's content goes into. A row layout without it gives null
        // here.
        ViewGroup frame = (ViewGroup) itemView.findViewById(com.iliaohl.R.id.fl_room_item_content);
        // A binder layout is inflated only when the frame exists and the layout id is nonzero.
        if (frame != null && contentLayout != 0) {
            // The layout is inflated with attachToRoot false so it takes the frame's layout
            // params, then added by hand. Building a second holder on the same row would add a
            // second copy to the frame.
            content = LayoutInflater.from(itemView.getContext()).inflate(contentLayout, frame, false);
            frame.addView(content);
        } else {
            // Without a frame or a layout, content is the frame itself or, failing that, the whole
            // row. In that case a binder that hides content hides everything content points at.
            content = frame != null ? frame : itemView;
        }
    }

    /**
     * Stops and drops the animated picture of the last message and shows the content again.
     */
    public void reset() {
        // The animation is stopped before the reference is dropped, so a recycled row does not
        // keep animating the old picture.
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable = null;
        }
        gifDecoder = null;
        // Binders hide content when their message has nothing to show, as the game and gift
        // binders do. This undoes that for the next message.
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }
}
