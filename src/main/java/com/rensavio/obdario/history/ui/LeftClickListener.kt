package com.rensavio.obdario.history.ui

import android.view.View

/**
 * The back icon of the story title bar: leaves as the back key does.
 */
internal class LeftClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
