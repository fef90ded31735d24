/*
 * Asks the activity for a photo with code 101, the code the submit listener uses for picPath2.
 */
package com.obdario.me.view.activity

import android.view.View

internal class HouseVerifySecondUploadListener(private val activity: HouseVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.takePhoto(101)
    }
}
