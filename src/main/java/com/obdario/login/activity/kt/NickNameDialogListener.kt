/*
 * Dialog listener for the nickname page: any event focuses the editText view, then waits 200 ms
 * and asks MiscUtils to show the soft keyboard for that same view.
 */
package com.obdario.login.activity.kt

import android.widget.EditText
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.R
import com.obdario.common.util.MiscUtils

class NickNameDialogListener(private val activity: RegistNickNameActivity) : CommonDialog.ConfirmDialogListener{
    override fun EventActivated(pick: DialogEnum.DialogPick?, dialog: CommonDialog?, extra1: Any?, extra2: Any?) {
        activity.findViewById<EditText>(R.id.editText).requestFocus()
        activity.findViewById<EditText>(R.id.editText).postDelayed({
            MiscUtils.showSoftInput(activity, activity.findViewById<EditText>(R.id.editText))
        }, 200)
    }



}
