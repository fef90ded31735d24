/*
 * Finishes the house verification activity when its close control is clicked.
 */
package com.obdario.me.view.activity

import android.view.View

internal class HouseVerifyCloseListener(private val activity: HouseVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
