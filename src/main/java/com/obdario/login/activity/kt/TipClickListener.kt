package com.obdario.login.activity.kt

import android.view.View
import com.obdario.common.util.AppUtils
import com.obdario.control.init.ApplicationBase

/**
 * Tapping the "upload avatar" tip opens the picture picker, like tapping the avatar; the tip stays
 * unclickable for delayMillis.
 */
class TipClickListener(private val target: View, private val delayMillis: Long,
                       private val activity: RegistPhotoMainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.isClickable = false
        val max = ApplicationBase.getMaxImageSide()
        AppUtils.openPicker(activity, max, max)
        target.postDelayed({ target.isClickable = true }, delayMillis)
    }
}
