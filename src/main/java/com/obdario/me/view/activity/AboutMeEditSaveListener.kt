/*
 * Forwards a save click to the edit activity's submit method.
 */
package com.obdario.me.view.activity

import android.view.View

internal class AboutMeEditSaveListener(private val activity: AboutMeEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.submit()
    }
}
