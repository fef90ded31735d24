/*
 * Lights a medal by sending every gift in its list at once. Setters fill in the medal details,
 * recipients and gifts before show. onCreateDialog builds the picture, name, description,
 * prestige, one row per gift, the total, the reward and a button. The button runs sendGifts, which
 * either hands each gift to the live room fragment when one is set, or sends it with a send-gift
 * task to a chosen user. Success refreshes the medal list screen if it is open, and failure shows
 * the error message.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.obdario.chat.asynctask.SendGiftTask;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.view.activity.GetMedalListActivity;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lights a medal with one tap: the medal, the gifts that light it and their total price. In a
 * live room the gifts go to the anchor through the room; from a medal list they go to the
 * medal's owner directly.
 */
public class OneKeyLightMedalDialog extends DialogFragment {

    private String roomId;
    private String medalId;
    private String medalName;
    private String medalDesc;
    private String medalImage;
    private String prestige;
    private String reward;
    private String sumGold;
    private String anchorUserId;
    private String targetId;
    private String sourceId;
    private String showName;
    private String userId;
    private boolean fromMedalList;
    /**
     * Never null, because setGiftList replaces null with an empty list; an empty list shows no
     * gift rows, a total of 0 unless sumGold is set, and sends nothing.
     */
    private List<Gift> giftList = new ArrayList<>();
    private ContentFragment contentFragment;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalDesc(String medalDesc) {
        this.medalDesc = medalDesc;
    }

    /**
     * Writes the same field as setMedalDesc, so whichever is called last wins.
     */
    public void setDesc(String desc) {
        this.medalDesc = desc;
    }

    public void setMedalImage(String medalImage) {
        this.medalImage = medalImage;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSumGold(String sumGold) {
        this.sumGold = sumGold;
    }

    public void setAnchorUserId(String anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFromMedalList(boolean fromMedalList) {
        this.fromMedalList = fromMedalList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList == null ? new ArrayList<Gift>() : giftList;
    }

    /** The live room that sends the gifts (null outside a room). */
    public void setListener(ContentFragment fragment) {
        // setContentFragment writes the same field, so either setter works.
        this.contentFragment = fragment;
    }

    public void setContentFragment(ContentFragment fragment) {
        this.contentFragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        LinearLayout root = new LinearLayout(requireActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        // With no image address, no picture row is added and the name becomes the top row.
        if (StringUtils.isNotEmpty(medalImage)) {
            ImageView image = new ImageView(requireActivity());
            root.addView(image, new LinearLayout.LayoutParams(pad * 4, pad * 4));
            Glide.with(this).load(medalImage).into(image);
        }
        addText(root, medalName, 16);
        addText(root, medalDesc, 13);
        // Empty prestige gives empty text, which addText hides; otherwise the row is a fixed
        // label, then " +" and the value.
        addText(root, StringUtils.isEmpty(prestige) ? "" : "\u58f0\u671b +" + prestige, 13);
        // Sum of the gift prices parsed by StringUtils.toInt; for example, prices "10" and "20"
        // give 30.
        int total = 0;
        for (Gift gift : giftList) {
            addText(root, gift.getName() + "  " + gift.getPrice(), 14);
            total += StringUtils.toInt(gift.getPrice());
        }
        // A non-empty sumGold replaces the computed sum; sumGold "25" shows 25 even when the gifts
        // add up to 30.
        addText(root, "\u5171 " + (StringUtils.isEmpty(sumGold) ? String.valueOf(total) : sumGold), 14);
        addText(root, reward, 12);
        TextView light = addText(root, "\u4e00\u952e\u70b9\u4eae", 16);
        light.setTextColor(Color.parseColor("#FF4E7D"));
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends start before the dialog closes. Their callbacks touch only the medal list
                // screen and toasts, not this dialog, so closing right away does not cut them off.
                sendGifts();
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(root);
        return dialog;
    }

    /** Sends every lighting gift: through the room, or straight to the medal's owner. */
    private void sendGifts() {
        for (Gift gift : giftList) {
            // When a room fragment is set, every gift goes through it and the task path below is
            // skipped for all of them.
            if (contentFragment != null) {
                contentFragment.canSendGift = true;
                contentFragment.sendGiftToServer(gift);
                continue;
            }
            // Recipient order: userId when opened from the medal list and userId is non-empty,
            // else targetId if non-empty, else anchorUserId. For example, with fromMedalList
            // false, an empty targetId and anchorUserId "A", the gift goes to "A".
            String toUserId = fromMedalList && StringUtils.isNotEmpty(userId) ? userId
                    : StringUtils.isNotEmpty(targetId) ? targetId : anchorUserId;
            SendGiftTask.Builder builder = SendGiftTask.newBuilder(gift.getId(), new AsyncCallback() {
                @Override
                public void onSuccess(Object result) {
                    // the medal wall shows the medal's progress and the balance, as after its award
                    if (GetMedalListActivity.instance != null) {
                        GetMedalListActivity.instance.loadMedalList();
                        GetMedalListActivity.instance.loadGoldCoin();
                    }
                }

                @Override
                public void onFailure(NetError error) {
                    // A null error shows no toast.
                    if (error != null) {
                        ToastUtils.show(error.getMessage());
                    }
                }
            });
            builder.setToUserId(toUserId);
            builder.setSource("medal");
            // Each gift starts its own task with no extra arguments, and none of them is awaited,
            // so several requests can run at the same time.
            builder.build().executeTask(new String[0]);
        }
    }

    /**
     * Adds a centred row that is GONE for empty text and returns it so the caller can style it.
     */
    private TextView addText(LinearLayout root, String text, int sp) {
        TextView view = new TextView(requireActivity());
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        root.addView(view);
        return view;
    }
}
