/*
 * Keeps the audio-answer switch in step with the do-not-disturb settings. A checked switch maps to
 * state 0 and an unchecked one to 1, held in the activity's switchState. While the activity is
 * resumed, it shows feedback and calls applyNotDisturb. In every case it then writes the same
 * values through UserSetDao and into the shared userSet, which is handed to NotifyManager.
 */
package com.obdario.more.view;

import android.widget.CompoundButton;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.usersettings.UserSetDao;

class AudioCallSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity activity;

    AudioCallSwitchListener(MoreSettingActivity moreSettingActivity) {
        this.activity = moreSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The mapping is inverted: checked gives 0 and unchecked gives 1, and this value is what
        // later lands in Not_Disturb_Start_Boolean.
        this.activity.switchState = isChecked ? 0 : 1;
        // When not resumed, only the feedback and applyNotDisturb are skipped; the persistence
        // below still runs.
        if (this.activity.resumed) {
            // The first switch to each state is explained in a dialog, later ones only get a toast
            if (AppHelper.getIntPref("audioHasSet_" + isChecked, 0) <= 0) {
                AppHelper.putIntPref("audioHasSet_" + isChecked, 1);
                CommonDialog commonDialog = new CommonDialog(this.activity);
                if (isChecked) {
                    commonDialog.setTitle("语音接听已开启");
                    commonDialog.setContentText("您已开启语音接听，记得及时接听陌友来电哦，点击右侧价格可以设置您想要的价格。");
                } else {
                    commonDialog.setTitle("语音接听已关闭");
                    commonDialog.setContentText("您已关闭语音接听，如果想通话赚钱记得来此开启哦。");
                }
                commonDialog.setCancelable(true);
                commonDialog.setButtonText("我知道了", null, null);
                commonDialog.setDialogType(DialogEnum.DialogType.ok, null);
                commonDialog.show();
            } else if (isChecked) {
                ToastUtil.showToast("语音接听已开启");
            } else {
                ToastUtil.showToast("语音接听已关闭");
            }
            MoreSettingActivity moreSettingActivity = this.activity;
            // The second argument is always 1, matching m_not_disturb_all below; start and end are
            // passed unchanged from the activity.
            moreSettingActivity.setNotDisturb(moreSettingActivity.switchState, 1, this.activity.notDisturbStart, this.activity.notDisturbEnd);
        }
        // Storage, the activity's userSet and NotifyManager all receive the same four values, so
        // the three agree after each toggle.
        UserSetDao.setNotDisturbSettings(this.activity.switchState, 1, this.activity.notDisturbStart, this.activity.notDisturbEnd);
        this.activity.userSet.Not_Disturb_Start_Boolean = this.activity.switchState;
        this.activity.userSet.m_not_disturb_all = 1;
        this.activity.userSet.m_not_disturb_start = this.activity.notDisturbStart;
        this.activity.userSet.m_not_disturb_end = this.activity.notDisturbEnd;
        NotifyManager.getInstance().setUserSet(this.activity.userSet);
    }
}
