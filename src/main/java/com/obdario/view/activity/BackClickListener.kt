/*
 * Ends the given guard screen on any click; the clicked view, possibly null, is not read.
 */
package com.obdario.view.activity

import android.view.View

/** Closes the guard screen. */
class BackClickListener(private val activity: GuardDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
