/*
 * Binds a special-dice chat row, showing both players' avatars, the dice message and two dice
 * faces, laid out by whether the dice was sent to the current user. bindDice reads the dice result
 * from the message's user extension and loads avatars through the ChatImageLoader set by
 * setRefreshListener. It then passes each die to showDiceResult. While the message's game state is
 * 0, each die plays a roll animation. When an animation ends, state 1 is written to ChatMessageDao
 * and the listener is asked to refresh, and later binds show the faces at once.
 */
package com.obdario.chat.adapter.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.helper.GiftCheckHelper;
import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.ChatHolder;
import com.obdario.chat.adapter.holder.DiceHolder;
import com.obdario.chat.image.ChatImageLoader;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.AnimationUtil;

public class DiceAdapter extends BaseChatAdapter {
    /**
     * Top margins in pixels for the two avatars, converted from 83 dp and 6 dp once when the
     * adapter is built. bindDice gives the large margin to one avatar and the small one to the
     * other, so the two heads sit at different heights.
     */
    private int largeMargin = AppUtils.dpToPx(ApplicationBase.instance, 83);
    /**
     * Loads avatars and receives refresh() once a roll has been saved. While it is null, no
     * avatars load and no refresh is asked for, but the game state is still written.
     */
    private ChatImageLoader refreshListener;
    private int smallMargin = AppUtils.dpToPx(ApplicationBase.instance, 6);

    @Override
    public DiceHolder createViewHolder(View view, boolean isSend) {
        return new DiceHolder(view, isSend, R.layout.item_chat_special_dice_mid);
    }

    /**
     * Passes a null callback to the base adapter, so this row has no ChatPanelCallback.
     */
    public DiceAdapter() {
        super(null);
    }

    public void setRefreshListener(ChatImageLoader chatImageLoader) {
        this.refreshListener = chatImageLoader;
    }

    @Override
    public void bindViewHolder(ChatHolder chatHolder, ChatMessage chatMessage, int position) {
        // The cast relies on createViewHolder building a DiceHolder for this adapter.
        bindDice((DiceHolder) chatHolder, chatMessage);
    }

    public void bindDice(DiceHolder diceHolder, ChatMessage chatMessage) {
        // Messages without special-dice data leave the holder as it was.
        if (!GiftCheckHelper.isSpecialDice(chatMessage)) {
            return;
        }
        ChatBoxResultBean specialDice = chatMessage.getUserExt().getSpecialDice();
        String userid_to = specialDice.getUserid_to();
        String firstUserId;
        String secondUserId;
        int firstNum;
        int secondNum;
        int firstMargin;
        int secondMargin;
        int headImageId;
        // The current user's side is chosen by whether the dice was sent to them
        if (UserSession.getInstance().getUserId().equals(userid_to)) {
            // Example: if the dice went from A to the current user B, the first slot shows A with
            // A's number and the 83 dp margin, and the second shows B with 6 dp, with the result
            // below the left head. Otherwise the slots swap and the result sits below the right
            // head.
            firstUserId = specialDice.getUserid_from();
            secondUserId = specialDice.getUserid_to();
            firstNum = specialDice.getNum_from();
            secondNum = specialDice.getNum_to();
            firstMargin = this.largeMargin;
            secondMargin = this.smallMargin;
            headImageId = R.id.head_image_left;
        } else {
            firstUserId = specialDice.getUserid_to();
            secondUserId = specialDice.getUserid_from();
            firstNum = specialDice.getNum_to();
            secondNum = specialDice.getNum_from();
            firstMargin = this.smallMargin;
            secondMargin = this.largeMargin;
            headImageId = R.id.head_image_right;
        }
        ChatImageLoader listener = this.refreshListener;
        if (listener != null) {
            listener.loadImage(diceHolder.firstAvatar, firstUserId);
            this.refreshListener.loadImage(diceHolder.secondAvatar, secondUserId);
        }
        diceHolder.messageText.setText(specialDice.getMessage());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) diceHolder.firstAvatar.getLayoutParams();
        marginLayoutParams.topMargin = firstMargin;
        diceHolder.firstAvatar.setLayoutParams(marginLayoutParams);
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) diceHolder.secondAvatar.getLayoutParams();
        marginLayoutParams2.topMargin = secondMargin;
        diceHolder.secondAvatar.setLayoutParams(marginLayoutParams2);
        // Anchoring resultView's top to the chosen head image moves the result under the left or
        // right head. The cast requires resultView to sit directly in a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) diceHolder.resultView.getLayoutParams();
        layoutParams.topToBottom = headImageId;
        diceHolder.resultView.setLayoutParams(layoutParams);
        showDiceResult(diceHolder.firstDice, firstNum, chatMessage);
        showDiceResult(diceHolder.secondDice, secondNum, chatMessage);
        // The result is hidden while rolling (state 0) and shown otherwise, so it appears only
        // when the row is bound again after the state becomes 1.
        if (chatMessage.getGameState() == 0) {
            diceHolder.resultView.setVisibility(View.INVISIBLE);
        } else {
            diceHolder.resultView.setVisibility(View.VISIBLE);
        }
    }

    private void showDiceResult(final ImageView imageView, final int value, final ChatMessage chatMessage) {
        // State 0 means the roll has not been shown yet. The die starts on frame image
        // dice_action_0, plays the roll animation and gets its real face when the animation ends.
        if (chatMessage.getGameState() == 0) {
            imageView.setImageResource(R.drawable.dice_action_0);
            AnimationUtil.playFrameAnimation(R.drawable.anim_special_dice, imageView, null, new Runnable() {

                @Override
                public void run() {
                    DiceAdapter.this.setDiceFace(imageView, value);
                    // Both dice of a message run this callback, but only one that still sees state
                    // 0 saves. It saves to the current user's message store, keyed by message id
                    // (a null id becomes empty), and refreshes. Once it has set state 1, the other
                    // die's callback only sets its face.
                    if (chatMessage.getGameState() == 0) {
                        chatMessage.setGameState(1);
                        ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).updateGameState(AppHelper.nullToEmpty(chatMessage.getMsgID()), chatMessage.getGameState());
                        if (DiceAdapter.this.refreshListener != null) {
                            DiceAdapter.this.refreshListener.refresh();
                        }
                    }
                }
            });
            return;
        }
        // Any state other than 0 shows the final face at once, with no animation.
        setDiceFace(imageView, value);
    }

    private void setDiceFace(ImageView imageView, int value) {
        // Values 1 to 6 pick the matching face. Any other value, such as 0 or 7, falls back to
        // face 1.
        switch (value) {
            case 1:
                imageView.setImageResource(R.drawable.violet_dice_1);
                return;
            case 2:
                imageView.setImageResource(R.drawable.violet_dice_2);
                return;
            case 3:
                imageView.setImageResource(R.drawable.violet_dice_3);
                return;
            case 4:
                imageView.setImageResource(R.drawable.violet_dice_4);
                return;
            case 5:
                imageView.setImageResource(R.drawable.violet_dice_5);
                return;
            case 6:
                imageView.setImageResource(R.drawable.violet_dice_6);
                return;
            default:
                imageView.setImageResource(R.drawable.violet_dice_1);
                return;
        }
    }
}
