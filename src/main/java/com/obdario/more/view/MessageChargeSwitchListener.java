/*
 * Handles the message-charge switch. Here the state is a string, "1" for checked and "0" for
 * unchecked, and applyMsgPrice runs on every change; only the feedback depends on resumed. The
 * first enable just toasts, while the first disable shows a dialog, each direction tracked by its
 * own messageHasSet_ key. The value is saved with UserSetDao, set on userSet.msg_price_enable and
 * pushed to NotifyManager.
 */
package com.obdario.more.view;

import android.widget.CompoundButton;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.notification.NotifyManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.usersettings.UserSetDao;

class MessageChargeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity activity;

    MessageChargeSwitchListener(MoreSettingActivity moreSettingActivity) {
        this.activity = moreSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Logged before the resumed check, so every change is recorded.
        AppLogs.log(5, "Kai", "onCheckedChanged" + isChecked);
        if (this.activity.resumed) {
            // The first switch to each state gets extra feedback, later ones only a toast
            if (AppHelper.getIntPref("messageHasSet_" + isChecked, 0) <= 0) {
                AppHelper.putIntPref("messageHasSet_" + isChecked, 1);
                if (isChecked) {
                    ToastUtil.showToast("消息收费已开启");
                } else {
                    CommonDialog commonDialog = new CommonDialog(this.activity);
                    commonDialog.setTitle("消息收费已关闭");
                    commonDialog.setContentText("您已关闭消息收费，如果想聊天赚钱记得来此开启哦。");
                    commonDialog.setCancelable(true);
                    commonDialog.setButtonText("我知道了", null, null);
                    commonDialog.setDialogType(DialogEnum.DialogType.ok, null);
                    commonDialog.show();
                }
            } else if (isChecked) {
                ToastUtil.showToast("消息收费已开启");
            } else {
                ToastUtil.showToast("消息收费已关闭");
            }
        }
        // Not inverted like the call switches: checked gives "1" and unchecked gives "0".
        String enabled = isChecked ? "1" : "0";
        UserSetDao.setMsgPriceEnable(enabled);
        this.activity.setMessagePriceEnable(enabled);
        this.activity.userSet.msg_price_enable = enabled;
        NotifyManager.getInstance().setUserSet(this.activity.userSet);
    }
}
