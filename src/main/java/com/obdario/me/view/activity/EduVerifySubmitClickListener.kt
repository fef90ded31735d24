/*
 * A tap on its view shows the activity's select dialog, the same as the retry listener.
 */
package com.obdario.me.view.activity

import android.view.View

internal class EduVerifySubmitClickListener(private val activity: EduVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showSelectDialog()
    }

}
