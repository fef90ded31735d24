/*
 * Listener for the tip dialog's OK button in RegistSexSetActivity: it dismisses that activity's
 * tip dialog, and throws NullPointerException if no tip dialog has been created yet.
 */
package com.obdario.login.activity.kt

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum

class DismissDialogListener(private val activity: RegistSexSetActivity) : CommonDialog.ConfirmDialogListener{
    override fun EventActivated(pick: DialogEnum.DialogPick?, dialog: CommonDialog?, extra1: Any?, extra2: Any?) {
        if (RegistSexSetActivity.getTipDialog(activity) == null) {
            throw NullPointerException()
        }
        RegistSexSetActivity.getTipDialog(activity)?.dismiss()
    }

}
