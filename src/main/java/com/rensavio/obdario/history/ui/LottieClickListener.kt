/*
 * Opens the share view when tapped, but only while the right-hand lottie icon is visible on the
 * activity.
 */
package com.rensavio.obdario.history.ui

import android.view.View

import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView
import com.iliaohl.R

internal class LottieClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        // The visibility is looked up on every click, so hiding the icon turns this click into a
        // no-op.
        val is_show = activity.findViewById<LottieImageView>(R.id.iv_right_lottie).visibility == View.VISIBLE
        if (is_show) {
            activity.openShareView()
        }
    }
}
