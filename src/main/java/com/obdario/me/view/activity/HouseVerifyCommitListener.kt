/*
 * Forwards a commit click to the house verification activity's submit method.
 */
package com.obdario.me.view.activity

import android.view.View

internal class HouseVerifyCommitListener(private val activity: HouseVerifyActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.submit()
    }
}
