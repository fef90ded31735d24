/*
 * Routes a back-button click to the edit activity's onBackPressed, so it behaves like the system
 * back key.
 */
package com.obdario.me.view.activity

import android.view.View

internal class AboutMeEditBackListener(private val activity: AboutMeEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
