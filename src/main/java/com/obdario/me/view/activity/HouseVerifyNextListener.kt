/*
 * Opens the activity's apartment type picker when the next control is clicked.
 */
package com.obdario.me.view.activity

import android.view.View

internal class HouseVerifyNextListener(private val activity: HouseVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showApartmentPicker()
    }
}
