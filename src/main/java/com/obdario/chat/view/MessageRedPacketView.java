/*
 * Shows a red packet message as a left or right bubble whose text, tip, background and icon follow
 * the packet's status. Binding a side only makes that side visible and never hides the other.
 * Callers therefore run hideBubbles first when the view is reused, then bind the side the message
 * belongs to. Status 0 is the plain bubble without a tip. Statuses 1 and 2 use the highlighted
 * bubble and opened icon with the "已领取" or "已过期" tip.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iliaohl.R;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.util.StringUtils;

public class MessageRedPacketView extends FrameLayout {

    private ConstraintLayout leftLayout;
    private ImageView        leftIcon;
    private TextView         leftTips;
    private TextView         leftContent;
    private ConstraintLayout rightLayout;
    private ImageView        rightIcon;
    private TextView         rightTips;
    private TextView         rightContent;

    public MessageRedPacketView(@NonNull Context context) {
        this(context, null);
    }

    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_message_redpacket, this);
        leftLayout = findViewById(R.id.rel_left_redpacket);
        leftTips = findViewById(R.id.tv_left_redpacket_tips);
        leftIcon = findViewById(R.id.iv_left_redpacket_icon);
        leftContent = findViewById(R.id.tv_left_redpacket_content);
        rightLayout = findViewById(R.id.rel_right_redpacket);
        rightIcon = findViewById(R.id.iv_right_redpacket_icon);
        rightTips = findViewById(R.id.tv_right_redpacket_tips);
        rightContent = findViewById(R.id.tv_right_redpacket_content);
    }

    public void bindLeftPacket(RedPacket redPacket) {
        // The bubble is shown even for a null packet, in which case it keeps whatever text and
        // styling it had before.
        leftLayout.setVisibility(VISIBLE);
        if (redPacket != null) {
            leftContent.setText(StringUtils.nullToEmpty(redPacket.getContent()));
            // Status 0 hides the tip and uses the _n bubble with the closed icon; 1 and 2 share
            // the _h bubble and open icon and differ only in tip text. Any other status leaves the
            // previous styling, which a reused view may carry over from another packet.
            switch (redPacket.getStatus()) {
                case 0:
                    leftTips.setVisibility(GONE);
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_n);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_icon);
                    break;
                case 1:
                    leftTips.setVisibility(VISIBLE);
                    leftTips.setText("已领取");
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_h);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                case 2:
                    leftTips.setVisibility(VISIBLE);
                    leftTips.setText("已过期");
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_h);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
            }
        }
    }

    /**
     * Mirror of bindLeftPacket for the right bubble, using the _right_ drawables.
     */
    public void bindRightPacket(RedPacket redPacket) {
        rightLayout.setVisibility(VISIBLE);
        if (redPacket != null) {
            rightContent.setText(StringUtils.nullToEmpty(redPacket.getContent()));
            switch (redPacket.getStatus()) {
                case 0:
                    rightTips.setVisibility(GONE);
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_n);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_icon);
                    break;
                case 1:
                    rightTips.setVisibility(VISIBLE);
                    rightTips.setText("已领取");
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_h);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                case 2:
                    rightTips.setVisibility(VISIBLE);
                    rightTips.setText("已过期");
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_h);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
            }
        }
    }

    /**
     * Resets visibility only; texts, tips and backgrounds stay until the next bind overwrites
     * them.
     */
    public void hideBubbles() {
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
    }
}
