package com.obdario.view.activity

import android.view.View

/** The "guard TA" button: opens the guard dialog for the shown user. */
class GuardOtherClickListener(private val activity: GuardDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openGuardDialog()
    }
}
