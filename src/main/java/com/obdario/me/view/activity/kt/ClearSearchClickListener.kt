/*
 * Empties the activity's search_view text field on any click of the view.
 */
package com.obdario.me.view.activity.kt

import android.view.View
import android.widget.EditText
import com.obdario.R

internal class ClearSearchClickListener(private val activity: SelectCarBrandActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.findViewById<EditText>(R.id.search_view).setText("")
}
