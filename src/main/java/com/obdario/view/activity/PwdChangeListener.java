/*
 * Checks the password form before SetChangePWDActivity changes the password. The checks run in a
 * fixed order, and the first failure shows a message and stops. The order is: old password
 * present, new password present and within the activity's length bounds, confirmation present and
 * equal to the new password, network available. Only after all of these pass is modifyPassword
 * called.
 */
package com.obdario.view.activity;

import app.helper.CommonHelper;

import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.custom.ModifyPwdView;

class PwdChangeListener implements ModifyPwdView.ModifyPwdListener {

    final SetChangePWDActivity activity;

    PwdChangeListener(SetChangePWDActivity setChangePWDActivity) {
        this.activity = setChangePWDActivity;
    }

    @Override
    public void OnModifyPwdClick(String oldPwd, String newPwd, String confirmPwd) {
        if (StringUtils.isEmpty(oldPwd)) {
            this.activity.showMessage("");
        } else if (StringUtils.isEmpty(newPwd)) {
            this.activity.showMessage("");
        } else if (StringUtils.nullToEmpty(newPwd).length() < this.activity.minPwdLength || StringUtils.nullToEmpty(newPwd).length() > this.activity.maxPwdLength) {
            this.activity.showMessage(CommonHelper.appendIntStringReturn(CommonHelper.newBuilderFrom("输入新密码必须为").append(this.activity.minPwdLength).append("-"), this.activity.maxPwdLength, ""));
        } else if (StringUtils.isEmpty(confirmPwd)) {
            this.activity.showMessage("");
        } else if (!StringUtils.nullToEmpty(newPwd).equals(confirmPwd)) {
            this.activity.showMessage("两次输入密码不一致，请重新输入");
        } else if (!NetworkUtils.isNetworkAvailable()) {
            // The keyboard is hidden only on the network-failure path, before the message is
            // shown.
            MiscUtils.hideSoftKeyboard(this.activity, this.activity.modifyPwdView.inputView);
            this.activity.showMessage("网络不可用，密码设置失败");
        } else {
            this.activity.modifyPassword(StringUtils.nullToEmpty(oldPwd), StringUtils.nullToEmpty(newPwd));
        }
    }
}
