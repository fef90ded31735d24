/*
 * Starts the activity's camera request with code 101 when its view is tapped.
 */
package com.obdario.me.view.activity

import android.view.View

internal class EduVerifyHandheldPhotoClickListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.requestCamera(101)
    }

}
