/*
 * Resolves the dice row's views once, after ChatHolder has inflated the content layout, so each
 * later bind can set them directly.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * The row of a dice game message: both players' avatars and dice, the result banner and its text.
 */
public class DiceHolder extends ChatHolder {

    public final ImageView firstAvatar;
    public final ImageView secondAvatar;
    public final ImageView firstDice;
    public final ImageView secondDice;
    public final View resultView;
    public final TextView messageText;

    public DiceHolder(View view, boolean isSend, int contentLayout) {
        super(view, isSend, contentLayout);
        // find searches the content view first, then the whole row, so these ids resolve even with
        // no content layout; an id found in neither leaves the field null.
        firstAvatar = (ImageView) find(R.id.iv_dice_first_avatar);
        secondAvatar = (ImageView) find(R.id.iv_dice_second_avatar);
        firstDice = (ImageView) find(R.id.iv_dice_first);
        secondDice = (ImageView) find(R.id.iv_dice_second);
        resultView = find(R.id.layout_dice_result);
        messageText = (TextView) find(R.id.tv_dice_message);
    }
}
