/*
 * Finishes the education verification activity when its close control is clicked.
 */
package com.obdario.me.view.activity

import android.view.View

internal class EduVerifyCloseListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
