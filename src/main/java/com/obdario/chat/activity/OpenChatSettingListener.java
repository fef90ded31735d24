/*
 * Opens ChatSettingActivity for the current chat partner. It copies the partner's details from
 * userInfo into a ChatSettingActivity.IntentBean sent under "KEY_CHATSETTING".
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.util.StringUtils;

class OpenChatSettingListener implements View.OnClickListener {

    final NewChatActivity activity;

    OpenChatSettingListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onClick(View view) {
        // Without userInfo nothing happens, so taps before the partner's info is loaded are
        // ignored.
        if (this.activity.userInfo != null) {
            Intent intent = new Intent(this.activity, ChatSettingActivity.class);
            ChatSettingActivity.IntentBean intentBean = new ChatSettingActivity.IntentBean();
            // Each string field goes through StringUtils.safeString before being set.
            intentBean.setUserid(StringUtils.safeString(this.activity.userInfo.getUserid()));
            intentBean.setNickname(StringUtils.safeString(this.activity.userInfo.getNickname()));
            intentBean.setAvatar(StringUtils.safeString(this.activity.userInfo.getAvatar()));
            intentBean.setIsfollowed(StringUtils.safeString(this.activity.userInfo.getIsfollowed()));
            intentBean.setAvatar_verify(StringUtils.safeString(this.activity.userInfo.getAvatar_verify()));
            intentBean.setRemark(StringUtils.safeString(this.activity.userInfo.getRemark()));
            // The intimacy configuration is passed as is, without safeString.
            intentBean.setIntimacyConf(this.activity.userInfo.getIntimacy_conf());
            intent.putExtra("KEY_CHATSETTING", intentBean);
            this.activity.startActivity(intent);
        }
    }

}
