/*
 * Focuses the search_view field and then asks the input method manager to show the soft keyboard
 * for it.
 */
package com.obdario.me.view.activity.kt

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.obdario.R

internal class ShowSearchKeyboardRunnable(private val activity: SelectCarBrandActivity) : Runnable {
    override fun run() {
        val editText = activity.findViewById<EditText>(R.id.search_view)
        // Focus comes first so the keyboard request targets this field.
        editText.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, 1)
    }
}
