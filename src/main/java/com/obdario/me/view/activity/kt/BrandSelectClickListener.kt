/*
 * Opens SelectCarBrandActivity for a result under request code 102 when the view is clicked.
 */
package com.obdario.me.view.activity.kt

import android.content.Intent
import android.view.View
import com.rensavio.obdario.commonlibrary.utils.ClickUtils

internal class BrandSelectClickListener(private val activity: AuthCarActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // A click is ignored when isFastClick(200) returns true.
        if (ClickUtils.isFastClick(200))
            return
        activity.startActivityForResult(Intent(activity, SelectCarBrandActivity::class.java), 102)
    }
}
