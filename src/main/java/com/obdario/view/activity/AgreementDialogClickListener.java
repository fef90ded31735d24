/*
 * Handles the answer from the agreement dialog that LoginNewActivity shows. On consent it closes
 * the dialog, runs the activity's init(), stores two preferences around a permission request, and
 * requests permissions. On refusal it logs an analytics event and brings the home screen to the
 * front without finishing the activity.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.control.tools.Analytics;

class AgreementDialogClickListener implements AgreementDialog.AgreementDialogListener {

    final AgreementDialog dialog;
    final LoginNewActivity activity;

    AgreementDialogClickListener(LoginNewActivity activity, AgreementDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAgreementDialogClick(boolean isAgree) {
        if (isAgree) {
            dialog.dismiss();
            // init() runs before the permission request, so the third-party setup in
            // LoginNewActivity is done first.
            activity.init();
            ConfigManager.getInstance().putBoolean("common_key_permission_first", true);
            AppUtils.requestPermissions((Context) activity,false,true);
            // Records when the permission request was made, as epoch milliseconds.
            ConfigManager.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
        } else {
            Analytics.onEvent("Exit_news_leave");
            // 退出进入后台运行模式，并不是退出应用
            Intent i = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK lets the home intent start outside this activity's task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(i);
        }
    }
}
