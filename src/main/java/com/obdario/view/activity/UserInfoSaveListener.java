/*
 * Save button for UserBaseInfoActivity. For the current user's own record it refuses to close
 * while the nickname or birthday is empty, and shows a toast instead. Otherwise it closes the
 * screen, unless the self-profile retain dialog is shown, in which case the screen stays open.
 */
package com.obdario.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdario.common.util.CommonUtils;

class UserInfoSaveListener implements View.OnClickListener {
    final UserBaseInfoActivity activity;

    UserInfoSaveListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && TextUtils.isEmpty(activity.userInfo.getNickname())) {
            activity.showToast("昵称不能为空");
            return;
        } else if (CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && TextUtils.isEmpty(activity.userInfo.getBirthday())) {
            activity.showToast("生日不能为空");
            return;
        } else {
            // showRetainDialog() is only consulted for the user's own profile; a true result means
            // a dialog took over and finish() is skipped.
            if (activity.isSelfProfile() && activity.showRetainDialog()) {
                return;
            }
            activity.finish();
        }
    }
}
