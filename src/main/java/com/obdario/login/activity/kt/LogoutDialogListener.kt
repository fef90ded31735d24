/*
 * Handles the exit dialog of RegistSexSetActivity. Cancel does nothing. Confirm dismisses the
 * dialog, clears login info and the token, sets login_KEY_LOGIN_OUT_PWD to false, blanks the
 * gender and opens LoginActivity in place of this page.
 */
package com.obdario.login.activity.kt

import android.content.Intent
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.login.activity.LoginActivity
import com.obdario.loginmodule.manager.LoginModuleManager
import com.weihua.tools.SharePreferenceHelp

class LogoutDialogListener(private val activity: RegistSexSetActivity) : BaseDialog.OnDialogListener {
    override fun onCancel(which: Int) {

    }

    override fun onConfirm(which: Int, extra: Any?) {

        RegistSexSetActivity.getGenderDialog(activity)!!.dismiss()
        LoginModuleManager.getInstance().clearLoginInfo()
        SharePreferenceHelp.getInstance(activity).setStringValue("token", "")
        ConfigManager.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false)
        // The activity's onStop writes its gender field to LoginModuleManager, so clearing it here
        // makes the finished page store an empty gender.
        RegistSexSetActivity.setGender(activity,"")
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }
}
