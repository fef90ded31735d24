/*
 * Closes the heart list screen by finishing its activity on click.
 */
package com.obdario.me.view.activity

import android.view.View

internal class HeartListCloseListener(private val activity: HeartListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
