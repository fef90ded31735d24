/*
 * Keeps the character counter and the title colour in step with the text field after each edit.
 */
package com.obdario.me.view.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.obdario.R

class AboutMeEditTextWatcher(private val activity: AboutMeEditActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Shows the count as length/max: with 12 characters typed and maxTextLength at 200, it
        // reads 12/200. A null Editable counts as 0.
        activity.findViewById<TextView>(R.id.tv_length).text = "${s?.length ?: 0}/${activity.maxTextLength}"
        activity.updateTitleColor()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
