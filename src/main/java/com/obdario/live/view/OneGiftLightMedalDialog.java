/*
 * Offers to light a medal with a single gift. onCreateDialog shows the lighting text, next
 * privilege, gift title, the gift picture with its name and price, a remark, and a send button.
 * Empty texts hide their rows. The button hands the gift to the live room fragment and closes the
 * dialog. Every value is read only when the dialog is built, so all of them must be set before
 * show.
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
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.obdario.live.streaming.Fragment.ContentFragment;

/**
 * One gift lights the medal: what lighting gives, the gift with its price, and a button that
 * sends it to the anchor through the room.
 */
public class OneGiftLightMedalDialog extends DialogFragment {

    private String roomId;
    private String nextPrivilege;
    private String nextGiftTitle;
    private String textLight;
    private String remark;
    private Gift gift;
    /**
     * The live room fragment that sends the gift; without it, the button only closes the dialog.
     */
    private ContentFragment listener;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setNextPrivilege(String nextPrivilege) {
        this.nextPrivilege = nextPrivilege;
    }

    public void setNextGiftTitle(String nextGiftTitle) {
        this.nextGiftTitle = nextGiftTitle;
    }

    public void setTextLight(String textLight) {
        this.textLight = textLight;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setListener(ContentFragment listener) {
        this.listener = listener;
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
        // The order of these calls fixes the top-to-bottom order of the rows.
        addText(root, textLight, 16);
        addText(root, nextPrivilege, 14);
        addText(root, nextGiftTitle, 14);
        if (gift != null) {
            ImageView image = new ImageView(requireActivity());
            // 4 × 16 dp gives a 64 dp square picture.
            root.addView(image, new LinearLayout.LayoutParams(pad * 4, pad * 4));
            Glide.with(this).load(gift.getImage()).into(image);
            // Name, two spaces, then price as given; for example, name "Rose" with price "10"
            // shows "Rose  10".
            addText(root, gift.getName() + "  " + gift.getPrice(), 14);
        }
        addText(root, remark, 12);
        // A text row used as the button; its fixed label is never empty, so addText keeps it
        // visible.
        TextView send = addText(root, "\u9001\u51fa\u5e76\u70b9\u4eae", 16);
        send.setTextColor(Color.parseColor("#FF4E7D"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gift != null && listener != null) {
                    // Raises the room fragment's canSendGift flag right before asking it to send
                    // this gift.
                    listener.canSendGift = true;
                    listener.sendGiftToServer(gift);
                }
                // Closes whether or not anything was sent.
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Adds a centred row. Text that StringUtils.isEmpty reports as empty gives a GONE row, which
     * takes no space while the other rows keep their order. The row is returned so callers can
     * style it.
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
