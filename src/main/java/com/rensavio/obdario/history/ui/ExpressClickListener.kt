package com.rensavio.obdario.history.ui

import android.view.View

/**
 * Takes taps on the blank parts of the expression panel, so they do not reach the list below.
 */
internal class ExpressClickListener private constructor() : View.OnClickListener {
    override fun onClick(view: View?) {
    }

    companion object {
        @JvmField
        val instance = ExpressClickListener()
    }
}
