/*
 * Opens the camera for the first photo slot with request code 100.
 */
package com.obdario.me.view.activity.kt

import android.view.View

internal class FrontPhotoClickListener(private val activity: AuthCarActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.launchCamera(100)
    }
}
