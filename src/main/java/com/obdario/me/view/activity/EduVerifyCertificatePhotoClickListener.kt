/*
 * Starts the activity's camera request with code 100 when its view is tapped.
 */
package com.obdario.me.view.activity

import android.view.View

internal class EduVerifyCertificatePhotoClickListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.requestCamera(100)
    }

}
