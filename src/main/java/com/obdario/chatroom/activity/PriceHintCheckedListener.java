/*
 * Keeps the message mode and the input hint in step with the price checkbox. The checked state
 * goes into the static ChatMessageBuilder.topMode. The hint shows topmsg_price when the box is
 * checked and ordinary_price when it is unchecked.
 */
package com.obdario.chatroom.activity;

import android.widget.CompoundButton;

import app.helper.CommonHelper;

import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.util.StringUtils;

/**
 * Checked change listener for the price hint checkbox.
 * Sets topMode flag and updates input edit hint text based on price type.
 */
class PriceHintCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ChatRoomChatActivity activity;

    PriceHintCheckedListener(ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatMessageBuilder.topMode = isChecked;
        if (isChecked) {
            // A price is shown only if sendBean and its init exist and the price string parses
            // above zero. With topmsg_price "5" the hint is "5", while "0", an empty string or a
            // missing init gives an empty hint.
            if (activity.sendBean != null && activity.sendBean.init != null
                    && !StringUtils.isEmpty(activity.sendBean.init.topmsg_price)
                    && StringUtils.parseNumber(activity.sendBean.init.topmsg_price) > 0) {
                activity.inputEdit.setHint(CommonHelper.newBuilderFrom("").append(activity.sendBean.init.topmsg_price).append("").toString());
            } else {
                activity.inputEdit.setHint("");
            }
        } else {
            if (activity.sendBean != null && activity.sendBean.init != null
                    && !StringUtils.isEmpty(activity.sendBean.init.ordinary_price)
                    && StringUtils.parseNumber(activity.sendBean.init.ordinary_price) > 0) {
                activity.inputEdit.setHint(CommonHelper.newBuilderFrom("").append(activity.sendBean.init.ordinary_price).append("").toString());
            } else {
                activity.inputEdit.setHint("");
            }
        }
    }
}
