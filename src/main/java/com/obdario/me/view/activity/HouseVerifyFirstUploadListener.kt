/*
 * Asks the activity for a photo with code 100, the code the submit listener uses for picPath1.
 */
package com.obdario.me.view.activity

import android.view.View

internal class HouseVerifyFirstUploadListener(private val activity: HouseVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.takePhoto(100)
    }
}
