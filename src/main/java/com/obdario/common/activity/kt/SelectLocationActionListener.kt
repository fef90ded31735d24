/*
 * A click handler that, for any clicked view, calls SelectLocationActivity.checkSelectionAndExit
 * on the activity it holds.
 */
package com.obdario.common.activity.kt

import android.view.View

class SelectLocationActionListener internal constructor(private val activity: SelectLocationActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        SelectLocationActivity.checkSelectionAndExit(activity)
    }
}
