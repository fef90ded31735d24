package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.util.AppHelper;

/**
 * The gift part of the video-call screen: the gift chosen in the gift shop, its combo count, the
 * gold it is paid from, and the combo bar that runs down between two presses. Gifts go to the
 * peer through SendGiftIntentService.
 */
public class VideoCallGiftPanel {

    /** The gift being sent (and sent again by a combo). */
    public Gift selectedGift;
    /** How many of the gift one press sends. */
    public String multiClickNum = "1";
    /** How many have been sent in the running combo. */
    public int totalMultiGiftNum = 0;
    /** The gold the user has left to pay gifts with. */
    public int giftCount = 0;

    private final Context context;
    private final View comboLayout;
    private final TextView comboText;
    private final ProgressBar comboProgress;
    private UserInfo receiver;

    VideoCallGiftPanel(Context context, View comboLayout, TextView comboText, ProgressBar comboProgress) {
        this.context = context;
        this.comboLayout = comboLayout;
        this.comboText = comboText;
        this.comboProgress = comboProgress;
        refreshGold();
    }

    void setReceiver(UserInfo receiver) {
        this.receiver = receiver;
    }

    /** Reads the user's gold again. */
    void refreshGold() {
        if (ApplicationBase.getUserInfo() != null) {
            giftCount = StringUtils.parseIntSafe(ApplicationBase.getUserInfo().getGold());
        }
    }

    /** Ends the shown combo: its count goes back to none. */
    public void clearGiftCount() {
        totalMultiGiftNum = 0;
        refreshGold();
        comboText.setText("");
    }

    /** Pays one press of the selected gift from the gold and adds it to the combo. */
    public void sendMultiGift() {
        if (selectedGift == null) {
            return;
        }
        int number = StringUtils.parseIntSafe(multiClickNum);
        giftCount = giftCount - StringUtils.parseIntSafe(selectedGift.getPrice()) * number;
        AppHelper.saveString("goldcoin", String.valueOf(giftCount));
        ApplicationBase.getUserInfo().setGold(String.valueOf(giftCount));
        comboText.setText("x" + totalMultiGiftNum);
    }

    /**
     * Sends the gift to the peer. Index 0 is a press of the panel: a combo gift then shows its
     * combo bar full.
     */
    public void sendGift(int index, Gift gift) {
        if (gift == null || receiver == null || StringUtils.isEmpty(receiver.getUserid())) {
            return;
        }
        if (index == 0 && "1".equals(gift.getMulti())) {
            selectedGift = gift;
            updateGiftProgress(100);
        }
        context.startService(new Intent(context, SendGiftIntentService.class).putExtra("gift", gift)
                .putExtra("userId", receiver.getUserid())
                .putExtra("mBlog_id", "")
                .putExtra("key_from_scene", "1")
                .putExtra("gift_number", multiClickNum));
    }

    /** Shows how much of the combo time is left (0 to 100); at 0 the combo is over. */
    public void updateGiftProgress(int progress) {
        comboProgress.setProgress(progress);
        if (progress > 0) {
            comboLayout.setVisibility(View.VISIBLE);
        } else {
            comboLayout.setVisibility(View.GONE);
            clearGiftCount();
        }
    }
}
