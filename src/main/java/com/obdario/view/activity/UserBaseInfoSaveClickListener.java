/*
 * Handles the save button on the user info screen, reading the activity's userInfo and infoChanged
 * flag to choose one outcome per click.
 */
package com.obdario.view.activity;

import android.text.TextUtils;
import android.view.View;

// 昵称、生日为空时提示；资料有改动则调用 reloadUserInfo()，否则关闭页面。
class UserBaseInfoSaveClickListener implements View.OnClickListener {
    final UserBaseInfoActivity activity;

    UserBaseInfoSaveClickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nickname is checked before birthday, so when both are empty only the nickname message is
        // shown.
        if(TextUtils.isEmpty(activity.userInfo.getNickname())) {
            activity.showToast("昵称不能为空");
        } else if(TextUtils.isEmpty(activity.userInfo.getBirthday())) {
            activity.showToast("生日不能为空");
        } else if (activity.infoChanged) {
            activity.reloadUserInfo();
        } else {
            activity.finish();
        }
    }
}
