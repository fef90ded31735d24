/*
 * Copies the building name field into activity.buildingName after each edit and lets the activity
 * update its submit state.
 */
package com.obdario.me.view.activity

import android.text.Editable
import com.obdario.common.util.SimpleTextWatcher

class HouseVerifyTextWatcher(private val activity: HouseVerifyActivity) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable stores null, not an empty string.
        activity.buildingName = s?.toString()
        activity.updateSubmitState()
    }
}
