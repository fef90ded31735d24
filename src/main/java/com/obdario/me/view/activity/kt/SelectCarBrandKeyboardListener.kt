/*
 * Moves focus to the ll_root layout whenever the soft keyboard hides, so the search field stops
 * holding focus. The keyboard height is ignored, and showing the keyboard does nothing.
 */
package com.obdario.me.view.activity.kt

import android.widget.LinearLayout
import com.obdario.R
import com.obdario.view.keyboard.helper.ActivityCallbackHelper

class SelectCarBrandKeyboardListener(private val activity: SelectCarBrandActivity) : ActivityCallbackHelper.KeyboardListener {
    override fun onKeyboardHidden(keyboardHeight: Int) {
        activity.findViewById<LinearLayout>(R.id.ll_root).requestFocus()
    }

    override fun onKeyboardShown(keyboardHeight: Int) {}
}
