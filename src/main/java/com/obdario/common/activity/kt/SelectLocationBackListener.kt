/*
 * A click handler that, for any view, runs the held activity's own onBackPressed.
 */
package com.obdario.common.activity.kt

import android.view.View

/**
 * 返回
 */
class SelectLocationBackListener internal constructor(private val activity: SelectLocationActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
