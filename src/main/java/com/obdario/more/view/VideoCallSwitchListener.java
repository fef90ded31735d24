/*
 * Handles the video-answer switch with the same steps as the audio switch. A checked switch maps
 * to pendingState 0 and an unchecked one to 1. When the activity is resumed, it gives first-time
 * dialog or toast feedback and calls applyVideoSwitch. In every case it stores the state with
 * UserSetDao, copies it into userSet.video_switch and passes userSet to NotifyManager.
 */
package com.obdario.more.view;

import android.widget.CompoundButton;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.usersettings.UserSetDao;

class VideoCallSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity activity;

    VideoCallSwitchListener(MoreSettingActivity moreSettingActivity) {
        this.activity = moreSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Inverted mapping: turning video answering on stores 0, so isChecked true ends up as
        // video_switch 0.
        this.activity.pendingState = isChecked ? 0 : 1;
        if (this.activity.resumed) {
            // The first switch to each state is explained in a dialog, later ones only get a toast
            if (AppHelper.getIntPref("videoHasSet_" + isChecked, 0) <= 0) {
                AppHelper.putIntPref("videoHasSet_" + isChecked, 1);
                CommonDialog commonDialog = new CommonDialog(this.activity);
                if (isChecked) {
                    commonDialog.setTitle("视频接听已开启");
                    commonDialog.setContentText("您已开启视频接听，记得及时接听陌友来电哦，点击右侧价格可以设置您想要的价格。");
                } else {
                    commonDialog.setTitle("视频接听已关闭");
                    commonDialog.setContentText("您已关闭视频接听，如果想通话赚钱记得来此开启哦。");
                }
                commonDialog.setCancelable(true);
                commonDialog.setButtonText("我知道了", null, null);
                commonDialog.setDialogType(DialogEnum.DialogType.ok, null);
                commonDialog.show();
            } else if (isChecked) {
                ToastUtil.showToast("视频接听已开启");
            } else {
                ToastUtil.showToast("视频接听已关闭");
            }
            MoreSettingActivity moreSettingActivity = this.activity;
            moreSettingActivity.setVideoSwitch(moreSettingActivity.pendingState);
        }
        // Runs even when not resumed, so storage and NotifyManager follow the switch whether or
        // not feedback was shown.
        UserSetDao.setVideoSwitch(this.activity.pendingState);
        this.activity.userSet.video_switch = this.activity.pendingState;
        NotifyManager.getInstance().setUserSet(this.activity.userSet);
    }
}
