package com.rensavio.obdario.history.ui

import android.view.View

/**
 * The share icon of the story title bar: opens the share panel.
 */
internal class ShareClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.openShareView()
    }
}
