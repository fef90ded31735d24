/*
 * Dialog listener that, on any event, opens the image picker with ApplicationBase's max image side
 * as both the width and the height limit; a null activity is passed on unchanged.
 */
package com.obdario.login.activity.kt

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.common.util.AppUtils
import com.obdario.control.init.ApplicationBase

class PhotoMainDialogListener(private val activity: RegistPhotoMainActivity?) :CommonDialog.ConfirmDialogListener {
    override fun EventActivated(pick: DialogEnum.DialogPick?, dialog: CommonDialog?, extra1: Any?, extra2: Any?) {
        val max = ApplicationBase.getMaxImageSide()
        AppUtils.openPicker(activity, max, max)
    }
}
