package com.obdario.login.activity.kt

import android.view.View
import com.obdario.common.util.AppUtils
import com.obdario.control.init.ApplicationBase

/**
 * Tapping the avatar opens the picture picker; the view stays unclickable for delayMillis so a
 * double tap opens it once.
 */
class AvatarClickListener(private val target: View, private val delayMillis: Long,
                          private val activity: RegistPhotoMainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.isClickable = false
        val max = ApplicationBase.getMaxImageSide()
        AppUtils.openPicker(activity, max, max)
        target.postDelayed({ target.isClickable = true }, delayMillis)
    }
}
