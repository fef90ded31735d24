/*
 * A tap on its view makes the activity show its select dialog.
 */
package com.obdario.me.view.activity

import android.view.View

internal class EduVerifyRetryClickListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showSelectDialog()
    }

}
